// Stand-in for the 360 game-center SDK's entry point, a sign-in and billing service that no
// registry serves; a game links the real SDK. It signs players in with fresh tokens, keeps who
// registered their real name, answers pay as unpaid and the exit dialog with "exit", posting each
// answer to the main thread as the SDK answers later. Lifecycle and statistics calls are logged.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
    private static final String TAG = "Matrix";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> issuedTokens = new HashSet<String>();
    private static final Set<String> realNameUsers = new HashSet<String>();
    private static boolean paid = false;
    private static int exitChoice = 2;

    /** For tests only: whether the pay screen answers paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** For tests only: the player's choice in the exit dialog. */
    public static void setExitChoice(int which) {
        exitChoice = which;
    }

    public static void setActivity(final Activity activity, final CPCallBackMgr.MatrixCallBack cb, boolean landscape) {
        MAIN.post(() -> cb.execute(activity, 2091, ""));
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        context.startActivity(intent);
        execute(context, intent, callback);
    }

    public static void execute(Context context, Intent intent, final IDispatcherCallback callback) {
        final String answer;
        try {
            answer = answer(intent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (answer != null)
            MAIN.post(() -> callback.onFinished(answer));
    }

    private static String answer(Intent intent) throws JSONException {
        int code = intent.getIntExtra("function_code", 0);
        JSONObject res = new JSONObject();
        switch (code) {
            case 257:
            case 258: // 登录, 切换账号
                String token = UUID.randomUUID().toString();
                issuedTokens.add(token);
                res.put("errno", 0);
                res.put("data", new JSONObject().put("access_token", token).put("expires_in", 3600));
                return res.toString();
            case 2052: // 实名查询
                if (!issuedTokens.contains(intent.getStringExtra("access_token")))
                    return res.put("error_code", 4010201).put("error_msg", "access token invalid").toString();
                return realName(res, realNameUsers.contains(intent.getStringExtra("qihoo_user_id")) ? 2 : 0);
            case 260: // 实名注册
                realNameUsers.add(intent.getStringExtra("qihoo_user_id"));
                return realName(res, 2);
            case 1025: // 支付
                if (paid)
                    return res.put("error_code", 0).toString();
                return res.put("error_code", -1).put("error_msg", "not paid").toString();
            case 2050: // 退出
                return res.put("which", exitChoice).toString();
            default:
                Log.d(TAG, "no answer for function_code " + code);
                return null;
        }
    }

    private static String realName(JSONObject res, int status) throws JSONException {
        JSONArray ret = new JSONArray().put(new JSONObject().put("status", status));
        return res.put("error_code", 0).put("content", new JSONObject().put("ret", ret)).toString();
    }

    public static void destroy(Context context) {
        Log.d(TAG, "destroy");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onStart(Context context) {
        Log.d(TAG, "onStart");
    }

    public static void onRestart(Context context) {
        Log.d(TAG, "onRestart");
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Context context) {
        Log.d(TAG, "onStop");
    }

    public static void onNewIntent(Context context, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void statEventInfo(Context context, HashMap<String, Object> eventParams) {
        Log.d(TAG, "statEventInfo " + eventParams);
    }
}
