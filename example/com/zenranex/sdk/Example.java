/*
 * Plays one game session against ZenranexSDK under Robolectric, printing each callback and toast:
 * init, login, a real-name query and change, two purchases, statistics, resume and pause, then
 * destroy. After each call that answers later, idle() advances the main looper so queued answers
 * arrive before the next call needs them, and the token captured at login is sent with both
 * purchases.
 */
package com.zenranex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's part: a game Activity calls ZenranexSDK as a game does. Run it with
 * mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private int toasts = 0;

    private void idle() {
        // Runs everything due within 200 ms of fake time, including delayed posts such as the
        // process kill that the tests expect after an exit answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Each new toast prints one line, but every line reads the latest toast, so two toasts in
        // one step print the second's text twice.
        for (; toasts < ShadowToast.shownToastCount(); toasts++)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out; // shows what reached the SDK
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final ZenranexSDK sdk = new ZenranexSDK();
        // A one-element array lets the anonymous listener pass the token out, as captured locals
        // must be effectively final.
        final String[] token = new String[1];

        InitBundle init = new InitBundle();
        init.appId = "game-app";
        init.channelId = "360";
        init.activity = game;
        // The init result is queued; until idle() delivers it, the tests show later calls do
        // nothing.
        sdk.init(init, null, code -> System.out.println("onInitResult " + code));
        idle();

        sdk.login(new LoginResultListener() {
            @Override
            public void onLoginResult(LoginResultBundle bd) {
                token[0] = bd.authorizationCode;
                System.out.println("onLoginResult " + bd.resultCode + " token " + bd.authorizationCode);
            }

            @Override
            public void onRealNameResult(int status) {
                System.out.println("onRealNameResult " + status);
            }
        }, 0);
        idle();

        sdk.queryRealNameState("player-1");
        idle();
        sdk.showChangeRealNameWnd("player-1");
        idle();

        for (String order : new String[] {"order-1", "order-2"}) {
            BuyBundle item = new BuyBundle();
            item.userId = "role-1";
            item.userName = "Hero";
            item.gameId = "mt";
            item.serverId = "7";
            item.serverName = "S7";
            item.productId = "gem-100";
            item.productName = "100 gems";
            item.productNumber = 1;
            // The tests expect 19.99 to be sent as the amount "1999".
            item.productPrice = 19.99;
            item.appOrderId = order;
            item.accessToken = token[0];
            item.platformUIN = "player-1";
            sdk.buyItem(item, (ok, o, productId) ->
                    System.out.println("onBuyItemResult " + ok + " " + o + " " + productId));
            idle();
        }

        Bundle stats = new Bundle();
        stats.putString("360TYPE", "enterServer");
        stats.putString("GAME_SERVER_ID", "7");
        stats.putString("USER_LVL", "12");
        sdk.sendStaticsToSdk(stats);
        sdk.onResume();
        sdk.onPause();

        // With Matrix's default exit choice the tests expect the Activity finished and, after a
        // delay that idle() covers, the process killed.
        sdk.destroy(null);
        idle();
        System.out.println("game finishing " + game.isFinishing()
                + ", process killed " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
