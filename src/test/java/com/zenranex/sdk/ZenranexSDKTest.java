/*
 * Checks ZenranexSDK's behaviour against Matrix under Robolectric, with a fresh Activity and SDK
 * per test. The main looper is driven by hand, so Matrix's queued answers are delivered only when
 * idle() or idleFor runs, which lets tests check what happens before and after an answer. Listener
 * calls are recorded as strings in results and most checks read the last entry. Matrix keeps its
 * settings in static fields, so tearDown restores the pay answer and exit choice after each test.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZenranexSDKTest {
    private Activity activity;
    private ZenranexSDK sdk;
    /**
     * Every callback appends one line here in arrival order, such as "init 0" or "buy false o1
     * p1".
     */
    private final List<String> results = new ArrayList<String>();
    private final LoginResultListener loginListener = new LoginResultListener() {
        @Override
        public void onLoginResult(LoginResultBundle bd) {
            results.add("login " + bd.resultCode + " " + bd.authorizationCode);
        }

        @Override
        public void onRealNameResult(int status) {
            results.add("realname " + status);
        }
    };
    private final BuyItemResultListener buyListener = (ok, order, productId) ->
            results.add("buy " + ok + " " + order + " " + productId);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new ZenranexSDK();
    }

    @After
    public void tearDown() {
        // Matrix's settings are static and outlive a test, so this puts back its defaults: unpaid,
        // exit choice 2.
        Matrix.setPaid(false);
        Matrix.setExitChoice(2);
    }

    private void idle() {
        // Runs only tasks due now; delayed posts need idleFor, which the exit tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startInit() {
        InitBundle bd = new InitBundle();
        bd.appId = "app";
        bd.channelId = "ch";
        bd.activity = activity;
        sdk.init(bd, null, code -> results.add("init " + code));
    }

    private String login() {
        startInit();
        idle();
        sdk.login(loginListener, 0);
        idle();
        // The last entry must be a successful login; the token is the text after its last space,
        // so "login 1 abc" yields "abc", which assumes the token itself has no space.
        String last = results.get(results.size() - 1);
        assertTrue(last, last.startsWith("login " + ResultCode.LJ_LOGIN_SUCCESS + " "));
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    private BuyBundle item(String order) {
        BuyBundle bd = new BuyBundle();
        bd.gameId = "g";
        bd.serverId = "s";
        bd.mac = "m";
        bd.userLVL = "";
        bd.productId = "p1";
        bd.productPrice = 19.99;
        bd.appOrderId = order;
        return bd;
    }

    private List<String> matrixLog() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Matrix"))
            out.add(item.msg);
        return out;
    }

    @Test
    public void initSucceedsOn2091AndNothingRunsBefore() {
        startInit();
        sdk.login(loginListener, 0);
        sdk.buyItem(item("o0"), buyListener);
        sdk.destroy(null);
        // Before init's answer is delivered, login, buyItem and destroy start no screen and report
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        // Only the init result is recorded, with LJ_INIT_SUCCESS, once Matrix's queued code 2091
        // is delivered.
        assertEquals(Collections.singletonList("init " + ResultCode.LJ_INIT_SUCCESS), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginReportsTheAccessToken() {
        String token = login();
        assertFalse(token.isEmpty());
        Intent screen = shadowOf(activity).getNextStartedActivity();
        // The login screen is started with function_code 258, which Matrix answers with a fresh
        // token.
        assertEquals(258, screen.getIntExtra("function_code", 0));
    }

    @Test
    public void switchAccountSignsInAgain() {
        String first = login();
        // Drains the login screen so the next read sees only what the switch starts.
        shadowOf(activity).getNextStartedActivity();
        // Calls sdk.mSDKCallback directly with code 258; a new login with a different token is
        // expected, since Matrix issues a new UUID each time.
        sdk.mSDKCallback.execute(activity, 258, "");
        idle();
        assertEquals(258, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
        String last = results.get(results.size() - 1);
        assertTrue(last.startsWith("login " + ResultCode.LJ_LOGIN_SUCCESS + " "));
        assertNotEquals(first, last.substring(last.lastIndexOf(' ') + 1));
    }

    @Test
    public void queryRealNameStateFromInsideOnLoginResult() {
        startInit();
        idle();
        sdk.login(new LoginResultListener() {
            @Override
            public void onLoginResult(LoginResultBundle bd) {
                // Nested inside the login callback, so the query runs with the token just
                // delivered; "unregistered" was never registered, so status 0 is expected.
                sdk.queryRealNameState("unregistered");
            }

            @Override
            public void onRealNameResult(int status) {
                results.add("realname " + status);
            }
        }, 0);
        idle();
        assertEquals("realname 0", results.get(results.size() - 1));
        assertEquals("当前您没有进行实名注册!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryRealNameStateWithARefusedToken() {
        startInit();
        idle();
        // No login happened, so Matrix refuses the token with error 4010201; the test expects an
        // error toast naming that code and no realname entry.
        sdk.queryRealNameState("someone");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检测实名信息出现错误 （4010201)"));
        assertEquals(Collections.singletonList("init " + ResultCode.LJ_INIT_SUCCESS), results);
    }

    @Test
    public void showChangeRealNameWndRegisters() {
        login();
        // Registers "registered" with Matrix, after which a query for the same id gives status 2.
        sdk.showChangeRealNameWnd("registered");
        idle();
        assertEquals("realname 2", results.get(results.size() - 1));
        assertEquals("您完成了实名信息注册", ShadowToast.getTextOfLatestToast());
        sdk.queryRealNameState("registered");
        idle();
        assertEquals("realname 2", results.get(results.size() - 1));
    }

    @Test
    public void buyItemSendsThePayIntentAndReportsTheAnswer() {
        login();
        // Drains the login screen so the next read returns the pay screen.
        shadowOf(activity).getNextStartedActivity();
        sdk.buyItem(item("o1"), buyListener);
        // The pay screen is started within buyItem itself, before any idle.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        // 19.99 becomes "1999", the price in hundredths.
        assertEquals("1999", pay.getStringExtra("amount"));
        // appId, gameId, serverId, mac and channelId joined with | in that order.
        assertEquals("app|g|s|m|ch", pay.getStringExtra("app_ext_1"));
        assertEquals("o1", pay.getStringExtra("app_order_id"));
        // An empty userLVL gives ROLE_GRADE 10.
        assertEquals(10, pay.getIntExtra("ROLE_GRADE", 0));
        idle();
        // Matrix's default pay answer is error_code -1, reported as false.
        assertEquals("buy false o1 p1", results.get(results.size() - 1));

        Matrix.setPaid(true);
        sdk.buyItem(item("o2"), buyListener);
        idle();
        assertEquals("buy true o2 p1", results.get(results.size() - 1));

        // A null bundle must start no screen and report nothing.
        shadowOf(activity).clearNextStartedActivities();
        int before = results.size();
        sdk.buyItem(null, buyListener);
        idle();
        assertEquals(before, results.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void exitWith(int which) {
        // The choice is set before init, and destroy runs after init's answer, so Matrix's exit
        // answer carries it as "which".
        Matrix.setExitChoice(which);
        startInit();
        idle();
        sdk.destroy(null);
        idle();
    }

    /**
     * A task list entry whose top Activity belongs to pkg, for faking what is in front.
     */
    private static ActivityManager.RunningTaskInfo topTask(String pkg) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(pkg, pkg + ".Top");
        return info;
    }

    @Test
    public void exitChoice2FinishesAndKillsTheProcess() {
        exitWith(2);
        assertTrue(activity.isFinishing());
        // Finishing happens as soon as the exit answer arrives, but the kill only after 200 ms
        // more.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitChoice1WaitsWhileTheChooserIsOnTop() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // While a task from the android package is on top, the SDK is expected to hold off
        // finishing, even after 2 s.
        shadowOf(am).setTasks(Collections.singletonList(topTask("android")));
        exitWith(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        shadowOf(am).setTasks(Collections.singletonList(topTask(activity.getPackageName())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitChoice1ExitsAfterFourPollsWhenNoChooserShows() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With the game itself on top from the start, finishing is expected not at 400 ms but by
        // 600 ms.
        shadowOf(am).setTasks(Collections.singletonList(topTask(activity.getPackageName())));
        exitWith(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherExitChoiceKeepsTheGameRunning() {
        // Any other choice should neither finish the game nor kill the process.
        exitWith(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Calls each of the eight lifecycle hooks once.
     */
    private void lifecycle() {
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onActivityResult(1, 2, null);
        sdk.onNewIntent(new Intent());
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
    }

    @Test
    public void lifecycleReachesMatrixOnlyAfterInit() {
        startInit();
        lifecycle();
        // Before init's answer nothing reaches Matrix; afterwards each hook logs one line, eight
        // in all.
        assertTrue(matrixLog().isEmpty());
        idle();
        lifecycle();
        assertEquals(8, matrixLog().size());
    }

    @Test
    public void sendStaticsToSdkParsesServerAndLevel() {
        startInit();
        idle();
        Bundle data = new Bundle();
        data.putString("GAME_SERVER_ID", "7");
        data.putString("USER_LVL", "35");
        sdk.sendStaticsToSdk(data);
        // An empty Bundle falls back to zoneid=0 and rolelevel=4.
        sdk.sendStaticsToSdk(new Bundle());
        List<String> log = matrixLog();
        assertTrue(log.get(0), log.get(0).contains("zoneid=7") && log.get(0).contains("rolelevel=35"));
        assertTrue(log.get(1), log.get(1).contains("zoneid=0") && log.get(1).contains("rolelevel=4"));
    }
}
