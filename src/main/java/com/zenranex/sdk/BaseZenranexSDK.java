/*
 * Holds the game-facing calls: init, login and buyItem keep their bundle and listener in protected
 * fields for a subclass to answer later, while the real-name, enterBBS and destroy calls are
 * abstract and the lifecycle and statistics hooks do nothing unless overridden. init must come
 * first, since context is taken from its bundle.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * What a game calls. init keeps the game's Activity, which every later call works with; the
 * platform subclass forwards each call to its SDK.
 */
public abstract class BaseZenranexSDK {
    /**
     * Null until init sets it from InitBundle.activity.
     */
    protected Activity context;
    protected InitBundle initBD;
    protected BuyBundle buyBD;
    /**
     * The game's order id of the last buyItem.
     */
    protected String order;
    protected InitResultListener onInitResult;
    protected LoginResultListener onLoginResult;
    protected BuyItemResultListener onBuyItemResult;
    protected SwitchAccountResultListener onSwitchAccountResult;

    public void init(InitBundle bd, Handler hdl, InitResultListener result) {
        initBD = bd;
        context = bd.activity;
        onInitResult = result;
    }

    public void login(LoginResultListener result, int logintype) {
        onLoginResult = result;
    }

    /**
     * Dereferences bd, so a null bundle throws here; each call replaces the previous purchase's
     * bundle, order and listener.
     */
    public void buyItem(BuyBundle bd, BuyItemResultListener result) {
        buyBD = bd;
        order = bd.appOrderId;
        onBuyItemResult = result;
    }

    public abstract void queryRealNameState(String qihooUserId);

    public abstract void showChangeRealNameWnd(String sParam);

    public abstract void enterBBS();

    public abstract void destroy(AppExistListener listener);

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void sendStaticsToSdk(Bundle data) {
    }
}
