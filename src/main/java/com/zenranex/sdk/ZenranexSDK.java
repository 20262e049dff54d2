/*
 * Adapts the game's BaseZenranexSDK calls to the Matrix game-center library by building Intents
 * for ContainerActivity that carry a function_code, then parsing the JSON each IDispatcherCallback
 * returns. init registers mSDKCallback with Matrix.setActivity. Matrix later calls it with code
 * 2091, which sets sdkInited and reports init success, or with 258, which reopens the login
 * screen. Login and account switch share getLoginIntent and procGotTokenInfoResult, which keeps
 * the access token that queryRealNameState later sends. buyItem fills the pay request from the
 * inherited buyBD, initBD and order, and destroy opens the exit dialog whose mQuitCallback
 * finishes the activity and kills the process.
 */
package com.zenranex.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards BaseZenranexSDK calls to Matrix. Login, account switch, pay, exit and lifecycle
 * forwarding all do nothing until sdkInited is true, and their listeners are never called.
 */
public class ZenranexSDK extends BaseZenranexSDK {
    /**
     * Becomes true only in mSDKCallback on code 2091. Matrix calls for login, switch, pay, exit
     * and lifecycle check it; setActivity, the two real-name calls and statistics do not.
     */
    protected boolean sdkInited = false;
    /**
     * Holds the access_token from the last successful login in procGotTokenInfoResult. It stays
     * empty before that, and queryRealNameState sends whatever value it has.
     */
    private String userAccessToken = "";
    private final static String TAG = "LJ..360:";

    /**
     * Receives the result of the exit dialog opened by destroy. A "which" of 1 starts polling the
     * top task until the system chooser has come and gone, and 2 exits at once; any other value,
     * or a missing field read as -1, leaves the game running.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

        // mHaveShowedChooser records that the chooser was seen on top at least once, and
        // mTestIfTopChooserCount counts checks. Both are reset on every which=1 result, so a
        // repeated exit attempt starts its count from zero.
        private boolean mHaveShowedChooser = false;
        private int mTestIfTopChooserCount = 0;
        // A no-argument Handler binds to the Looper of the thread that creates this SDK object, so
        // the polling and the delayed kill both run on that thread.
        private Handler mHandler = new Handler();

        // Re-posts itself every 200 ms until canDoRealGameExit returns true. There is no upper
        // bound on polls while the chooser, once seen, stays on top.
        private Runnable mTestIfTopChooser = new Runnable() {

            @Override
            public void run() {
                if (canDoRealGameExit()) {
                    doRealGameExit();
                } else {
                    mHandler.postDelayed(mTestIfTopChooser, 200);
                }
            }

        };

        @Override
        public void onFinished(String data) {
            try {
                // Malformed data throws JSONException, which the catch below only prints, so no
                // exit happens.
                JSONObject json = new JSONObject(data);
                int which = json.optInt("which", -1);
                switch (which) {
                    case 1:
                        mHaveShowedChooser = false;
                        mTestIfTopChooserCount = 0;
                        // post runs the first check immediately; each later check is delayed 200
                        // ms by the runnable itself.
                        mHandler.post(mTestIfTopChooser);
                        break;
                    case 2:
                        doRealGameExit();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 检测系统选择界面是否已出现并关闭,是时就可以进行游戏的退出了
         */
        private boolean canDoRealGameExit() {
            String topPkgName = "";
            // Reads the package of the top activity in the front task. A top package of "android"
            // is what this code treats as the system chooser being shown.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null) {
                ActivityManager.RunningTaskInfo aRunningTaskInfo = runningTaskInfos.get(0);
                if (aRunningTaskInfo != null) {
                    ComponentName cn = aRunningTaskInfo.topActivity;
                    if (cn != null) {
                        topPkgName = cn.getPackageName();
                    }
                }
            }

            boolean isCurrTopChooser = "android".equals(topPkgName);
            if (isCurrTopChooser) mHaveShowedChooser = true;
            // 多次检测后选择界面仍未出现，直接退出
            if (mTestIfTopChooserCount > 2 && !mHaveShowedChooser)
                return true;
            // Trace with no chooser ever shown: checks at 0, 200 and 400 ms raise the count to 1,
            // 2 and 3 and return false. The check at 600 ms sees count 3 > 2 and returns true, so
            // the game exits after about 600 ms.
            mTestIfTopChooserCount += 1;
            // Once the chooser has been seen, exit waits until something other than "android" is
            // on top again, meaning the chooser has closed.
            if (mHaveShowedChooser && !isCurrTopChooser) {
                return true;
            } else {
                return false;
            }
        }


        /**
         * 退出游戏并杀掉进程
         */
        private void doRealGameExit() {
            // The activity is finished first, and the 200 ms delay lets that finish run before the
            // process is killed. The delayed step then clears the inherited listeners, buyBD and
            // context.
            context.finish();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (buyBD != null) {
                        buyBD = null;
                    }

                    if (onInitResult != null) {
                        onInitResult = null;
                    }

                    if (onLoginResult != null) {
                        onLoginResult = null;
                    }
                    if (onBuyItemResult != null) {
                        onBuyItemResult = null;
                    }
                    if (onSwitchAccountResult != null) {
                        onSwitchAccountResult = null;
                    }
                    context = null;
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 200);
        }
    };

    /**
     * Receives Matrix's own notifications and is registered in init. Only codes 258 and 2091 are
     * handled; every other code is ignored.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        @Override
        public void execute(Context context, int functionCode, String functionParams) {

            switch (functionCode) {
                case 258: // 切换账号
                    doSdkSwitchAccount();
                    break;
                case 2091: // 初始化完成
                    Log.d(TAG, TAG + "Matrix.init success");
                    // This is the only place sdkInited becomes true. Gated calls made before this
                    // report do nothing and are not replayed afterwards.
                    sdkInited = true;
                    if (onInitResult != null) {
                        onInitResult.onInitResult(ResultCode.LJ_INIT_SUCCESS);    //初始化成功
                    }
                    break;
            }

        }

    };

    /**
     * 切换账号
     */
    protected void doSdkSwitchAccount() {
        // Account switch reuses the login Intent and the same result parser, so a switched account
        // reaches the game through onLoginResult.onLoginResult exactly like a fresh login.
        final Intent intent = getLoginIntent();
        if (sdkInited) {
            Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    procGotTokenInfoResult(data);
                }
            });
        }
    }

    @Override
    public void init(InitBundle bd, Handler hdl, InitResultListener result) {
        super.init(bd, hdl, result);
        Log.d(TAG, TAG + "Matrix.setActivity");
        // Init success is not reported here. It arrives later as code 2091 on mSDKCallback, and
        // until then sdkInited stays false.
        Matrix.setActivity(context, mSDKCallback, false);
    }

    /**
     * 获取登录的界面
     *
     * @return
     */
    private Intent getLoginIntent() {
        Intent it = new Intent(context, ContainerActivity.class);

        it.putExtra("screen_orientation", false); //是否使用横屏
        it.putExtra("function_code", 257); //登录
        // putExtra replaces a value already stored under the same key, so the returned Intent
        // carries function_code 258, not 257.
        it.putExtra("function_code", 258); //use qihoo sdk switch account
        it.putExtra("login_show_close_icon", true); //是否显示退出相关图标
        it.putExtra("show_autologin_switch", true); //是否显示是否自动登陆单选框
        it.putExtra("hide_wellcom", true); //是否隐藏底部欢迎语
        it.putExtra("login_bg_transparent", true);  //背景透明+返回按钮常显
        it.putExtra("autologin_noui", true);  //自动登录不显示界面
        return it;
    }

    /**
     * 实名制信息查询
     *
     * @param qihooUserId
     */
    @Override
    public void queryRealNameState(String qihooUserId) {
        // Uses userAccessToken from the last successful login, so a call before login sends an
        // empty token.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", userAccessToken); //access_token
        bundle.putString("qihoo_user_id", qihooUserId); //user id
        bundle.putInt("function_code", 2052);
        final Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        // Goes through Matrix.execute instead of invokeActivity and is not gated by sdkInited.
        Matrix.execute(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        Log.i("LJ", "LJ 360 queryRealNameState data:->" + data);
                        JSONObject json = new JSONObject(data);
                        // optInt returns 0 when error_code is missing, and that is treated the
                        // same as success.
                        int error_code = json.optInt("error_code");

                        if (error_code == 0) {
                            // getJSONObject and getJSONArray throw JSONException when content or
                            // ret is absent. That ends in the exception toast in the catch below.
                            JSONObject content = json.getJSONObject("content");
                            if (content != null) {
                                JSONArray ret = content.getJSONArray("ret");
                                if (ret != null && ret.length() > 0) {
                                    JSONObject ret0 = ret.getJSONObject(0);
                                    int status = ret0.optInt("status");
                                    // A missing status reads as 0. Values other than 0, 1 and 2
                                    // produce no toast and no listener call.
                                    switch (status) {
                                        case 0:
                                            Toast.makeText(context, "当前您没有进行实名注册!", Toast.LENGTH_LONG).show();
                                            onLoginResult.onRealNameResult(0); //尚未填写实名信息
                                            break;
                                        case 1:
                                            Toast.makeText(context, "当前您的实名信息是未成年!", Toast.LENGTH_LONG).show();
                                            onLoginResult.onRealNameResult(1); //未成年
                                            break;
                                        case 2:
                                            onLoginResult.onRealNameResult(2); //已经注册
                                            break;
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "检测实名信息出现错误 （" + error_code + ")" + json.optString("error_msg"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(context, "检测实名信息出现异常 （" + e.getMessage() + ")", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "检测实名信息 得到空数据", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //实名注册的入口
    @Override
    public void showChangeRealNameWnd(String sParam) {
        // Opens the real-name form with function_code 260 for the given user id. Its result is
        // parsed like queryRealNameState's, except that status 2 also shows a toast.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", false); // 是否使用横屏，
        bundle.putString("qihoo_user_id", sParam); // 当前登录用户的id
        bundle.putString("ui_background_pictrue", ""); // 背景图片路径
        bundle.putInt("function_code", 260);

        final Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (TextUtils.isEmpty(data))
                    Toast.makeText(context, "您填写的实名信息得到了空数据", Toast.LENGTH_LONG).show();
                else {
                    try {
                        Log.i("LJ", "LJ 360 showChangeRealNameWnd data:->" + data);
                        JSONObject json = new JSONObject(data);
                        int error_code = json.optInt("error_code");
                        if (error_code == 0) {
                            JSONObject content = json.getJSONObject("content");
                            if (content != null) {
                                JSONArray ret = content.getJSONArray("ret");
                                if (ret != null && ret.length() > 0) {
                                    JSONObject ret0 = ret.getJSONObject(0);
                                    int status = ret0.optInt("status");
                                    switch (status) {
                                        case 0:
                                            Toast.makeText(context, "当前您没有进行实名注册!", Toast.LENGTH_LONG).show();
                                            onLoginResult.onRealNameResult(0); //尚未注册
                                            break;
                                        case 1:
                                            Toast.makeText(context, "当前您的实名信息是未成年!", Toast.LENGTH_LONG).show();
                                            onLoginResult.onRealNameResult(1); //未成年
                                            break;
                                        case 2:
                                            Toast.makeText(context, "您完成了实名信息注册", Toast.LENGTH_LONG).show();
                                            onLoginResult.onRealNameResult(2); //已经注册
                                            break;
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "填写实名信息出现错误 （" + error_code + ")" + json.optString("error_msg"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(context, "填写实名信息出现异常 （" + e.getMessage() + ")", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds the same function_code 260 Intent that showChangeRealNameWnd assembles inline, with
     * an empty background path.
     */
    private Intent getRealNameRegisterIntent(String qihooUserId) {
        Bundle bundle = new Bundle();
        // 是否使用横屏，
        bundle.putBoolean("screen_orientation", false);
        // 当前登录用户的id
        bundle.putString("qihoo_user_id", qihooUserId);

        // 背景图片路径
        bundle.putString("ui_background_pictrue", "");

        // 调用实名制功能
        bundle.putInt("function_code", 260);

        Intent it = new Intent(context, ContainerActivity.class);
        it.putExtras(bundle);
        return it;
    }

    /**
     * Turns the login screen's JSON into a LoginResultBundle and calls onLoginResult at most once.
     * Empty input, unparseable JSON, errno 0 with empty data, and another errno with empty data
     * all end with no callback.
     */
    private void procGotTokenInfoResult(String data) {
        Log.d(TAG, TAG + "mLoginCallback, data received");
        LoginResultBundle bd = new LoginResultBundle();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonRes;
            try {
                jsonRes = new JSONObject(data);
                // errno==0 代表成功，errno==-1代表失败
                final int errCode = jsonRes.optInt("errno");
                // data is itself a JSON string and is parsed a second time below. For example,
                // {"errno":0,"data":"{\"access_token\":\"t\"}"} gives success with token "t".
                final String dataString = jsonRes.optString("data");
                switch (errCode) {
                    case 0:
                        if (!TextUtils.isEmpty(dataString)) {
                            JSONObject dataJsonObj;
                            try {
                                dataJsonObj = new JSONObject(dataString);
                                String accessToken = dataJsonObj.optString("access_token");
                                // authorizationCode carries the access token itself; no separate
                                // code is requested.
                                bd.authorizationCode = accessToken;

                                if (!TextUtils.isEmpty(bd.authorizationCode)) {
                                    Log.d(TAG, TAG + "mLoginCallback, authorizationCode received");

                                    bd.resultCode = ResultCode.LJ_LOGIN_SUCCESS;
                                    // The token is stored only on success. queryRealNameState
                                    // later sends it.
                                    userAccessToken = accessToken;
                                    if (onLoginResult != null)
                                        onLoginResult.onLoginResult(bd);
                                    // This break leaves the switch. The empty-token branch instead
                                    // reaches the break after the try block.
                                    break;
                                } else {
                                    Toast.makeText(context, "get access_token failed!", Toast.LENGTH_LONG)
                                        .show();
                                    bd.resultCode = ResultCode.LJ_LOGIN_FAIL;
                                    if (onLoginResult != null)
                                        onLoginResult.onLoginResult(bd);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case -1:
                        Toast.makeText(context, "get access_token failed!", Toast.LENGTH_LONG).show();
                        bd.resultCode = ResultCode.LJ_LOGIN_FAIL;
                        if (onLoginResult != null)
                            onLoginResult.onLoginResult(bd);
                        break;
                    // Other errno values report failure only when data is non-empty.
                    default:
                        if (!TextUtils.isEmpty(dataString)) {
                            Toast.makeText(context, "get access_token failed!", Toast.LENGTH_LONG)
                                .show();
                            bd.resultCode = ResultCode.LJ_LOGIN_FAIL;
                            if (onLoginResult != null)
                                onLoginResult.onLoginResult(bd);
                        }
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //登陆回复处理
    @Override
    public void login(LoginResultListener result, int logintype) {
        // super.login runs even before init completes, but the login screen opens only once
        // sdkInited is true, so no result is reported otherwise.
        super.login(result, logintype);
        final Intent intent = getLoginIntent();
        if (sdkInited) {
            Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    procGotTokenInfoResult(data);
                }
            });
        }
    }


    @Override
    public void buyItem(BuyBundle bd, BuyItemResultListener result) {
        // A null bundle skips everything, including super.buyItem, and calls no listener.
        if (bd != null) {
            super.buyItem(bd, result);
            // buyBD, initBD and order are inherited fields read after super.buyItem has run.
            // userInf joins appId, gameId, serverId, mac and channelId with "|" and is sent as
            // app_ext_1.
            String userInf = initBD.appId + "|" + buyBD.gameId + "|" + buyBD.serverId + "|" + buyBD.mac + "|" + initBD.channelId;
            Log.d(TAG, TAG + "buyItem, data is " + ":::---appOrderId  " + bd.appOrderId
                    + "--userId  " + bd.userId + "---productName  " + bd.productNumber
                    + "userName" + bd.userName);
            Bundle bundle = new Bundle();

            bundle.putBoolean("screen_orientation", false); // 是否使用横屏
            bundle.putString("access_token", bd.accessToken); // 手机登录之后获得到的access_token
            bundle.putString("qihoo_user_id", bd.platformUIN); // 手机登录之后获得到的

            // The price is multiplied by 100 and rounded, so 6.5 becomes "650". Prices at or above
            // 21474836.48 exceed the int range of the cast.
            bundle.putString("amount", String.valueOf((int) Math.round(buyBD.productPrice * 100))); // 金额(单位分)
            bundle.putString("rate", String.valueOf(1)); // 游戏币与现金的比例
            bundle.putString("product_name", buyBD.productName); // 商品名称
            bundle.putString("product_id", buyBD.productId); // 商品ID
            // This second access_token put replaces the value from bd, so buyBD.accessToken is
            // what is sent; qihoo_user_id still comes from bd.platformUIN.
            bundle.putString("access_token", buyBD.accessToken);
            // 支付结果通知地址
            bundle.putString("notify_uri", buyBD.payUrl);
            bundle.putString("app_name", "我叫MT");
            bundle.putString("app_user_name", buyBD.userName);
            bundle.putString("app_user_id", buyBD.userId);
            bundle.putString("app_ext_1", userInf);
            bundle.putString("app_ext_2", "");
            bundle.putString("app_order_id", order); // 游戏订单号
            bundle.putInt("function_code", 1025); // 支付
            bundle.putInt("PRODUCT_COUNT", buyBD.productNumber); // 购买数量
            bundle.putString("SERVER_ID", buyBD.serverId); // 区服id
            bundle.putString("SERVER_NAME", buyBD.serverName); // 区服name
            bundle.putInt("EXCHANGE_RATE", 10);// 游戏币比例
            bundle.putString("GAMEMONEY_NAME", "符石"); // 游戏币名称
            bundle.putString("ROLE_ID", buyBD.userId); // 角色ID
            bundle.putString("ROLE_NAME", buyBD.userName); // 角色名字
            int tempUserLv = 10;
            if (!TextUtils.isEmpty(buyBD.userLVL)) {
                // An empty level defaults to 10. A non-numeric level makes parseInt throw
                // NumberFormatException out of buyItem before any pay screen opens.
                tempUserLv = Integer.parseInt(buyBD.userLVL);
            }

            bundle.putInt("ROLE_GRADE", tempUserLv); // 角色等级
            bundle.putInt("ROLE_BALANCE", 0); // 角色所拥有的游戏币数
            bundle.putString("ROLE_VIP", "0"); // 角色vip等级
            bundle.putString("ROLE_USERPARTY", "xxxx");// 角色所属工会
            Log.d("LJ", "LJ buyitem bundle keys: " + bundle.keySet());
            Intent intentPay = new Intent(context, ContainerActivity.class);
            intentPay.putExtras(bundle);
            // The Bundle is always built, but the pay screen only opens once sdkInited is true.
            if (sdkInited) {
                Matrix.invokeActivity(context, intentPay, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        Log.d(TAG, "LJ mPayCallback, data is " + data);
                        try {
                            JSONObject jsonRes = new JSONObject(data);
                            // getInt throws if error_code is missing or not numeric. The catch
                            // below then logs the exception and no listener is called.
                            int error_code = jsonRes.getInt("error_code");
                            Log.d(TAG, "LJ mPayCallback, error_code is " + error_code);
                            if (error_code == 0) //支付完成
                            {
                                if (onBuyItemResult != null) {
                                    // All branches report the inherited order and buyBD.productId
                                    // as read when this callback runs, not the values present when
                                    // buyItem was called.
                                    onBuyItemResult.onBuyItemResult(true, order, buyBD.productId);
                                }

                            } else if (error_code == -2) // 支付取消
                            {
                                if (onBuyItemResult != null) {
                                    onBuyItemResult.onBuyItemResult(false, order, buyBD.productId);
                                }

                            } else // 支付失败
                            {
                                // A missing error_msg throws here, before the listener call, so
                                // that failure is only logged.
                                String errorMsg = jsonRes.getString("error_msg");
                                Log.d(TAG, "LJ mPayCallback, errorMsg is " + errorMsg);
                                if (onBuyItemResult != null) {
                                    onBuyItemResult.onBuyItemResult(false, order, buyBD.productId);
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "LJ Pay Exception:->" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void enterBBS() {
    }

    @Override
    public void destroy(AppExistListener listener) {
        // function_code 2050 opens the library's exit dialog; the actual exit is carried out by
        // mQuitCallback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", false); //是否使用横屏
        //调用360 SDK的退出
        bundle.putInt("function_code", 2050);
        final Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        if (sdkInited)
            Matrix.invokeActivity(context, intent, mQuitCallback);
    }

    @Override
    public void onDestroy() {
        // This and each lifecycle hook below call super first and forward to the matching Matrix
        // method only when sdkInited is true. Events from before init completed are dropped.
        super.onDestroy();
        if (sdkInited)
            Matrix.destroy(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sdkInited)
            Matrix.onResume(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sdkInited)
            Matrix.onStart(context);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (sdkInited)
            Matrix.onRestart(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkInited)
            Matrix.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sdkInited)
            Matrix.onPause(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sdkInited)
            Matrix.onStop(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sdkInited)
            Matrix.onNewIntent(context, intent);
    }

    @Override
    public void sendStaticsToSdk(Bundle data) {
        super.sendStaticsToSdk(data);
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("type", data.getString("360TYPE"));

        int tempServerId = 0;
        // An empty server id gives zoneid 0. A non-numeric one throws NumberFormatException before
        // anything is sent.
        if (!TextUtils.isEmpty(data.getString("GAME_SERVER_ID"))) {
            tempServerId = Integer.parseInt(data.getString("GAME_SERVER_ID"));
        }
        eventParams.put("zoneid", tempServerId);
        eventParams.put("zonename", data.getString("GAME_SERVER_NAME"));
        eventParams.put("roleid", data.getString("USER_ID"));
        eventParams.put("rolename", data.getString("USER_NAME"));
        // An empty level gives rolelevel 4, unlike buyItem's default of 10.
        int tempUserLv = 4;
        if (!TextUtils.isEmpty(data.getString("USER_LVL"))) {
            tempUserLv = Integer.parseInt(data.getString("USER_LVL"));
        }
        eventParams.put("rolelevel", tempUserLv);
        // The remaining fields are constant zeros or "0" strings, typed as the inline comments
        // state.
        eventParams.put("professionid", 0);// 参数类型int，角色职业ID。
        eventParams.put("profession", "0");// 参数类型String，角色职业名称，例如“法师”。
        eventParams.put("gender", "0");// 参数类型String，角色性别，例如“男”。
        eventParams.put("power", 0);// 参数类型int，角色的当前战力。
        eventParams.put("vip", 0);// 参数类型int，角色的vip等级。
        eventParams.put("partyid", 0);// 参数类型int，玩家所属帮派帮会ID。
        eventParams.put("partyname", "0");// 参数类型String，所属帮派帮会名称。
        eventParams.put("partyroleid", 0);// 参数类型int，角色在帮派中的角色ID。
        eventParams.put("partyrolename", "0");// 参数类型String，角色在帮派中的角色名称。
        eventParams.put("balanceid", "0");// 参数类型String，游戏货币ID。
        eventParams.put("balancename", "0");// 参数类型String，游戏货币名称。
        eventParams.put("balancenum", "0");// 参数类型String，游戏货币数量。
        Matrix.statEventInfo(context, eventParams);
    }
}
