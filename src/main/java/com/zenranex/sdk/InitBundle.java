package com.zenranex.sdk;

import android.app.Activity;

/**
 * What a game hands to init.
 */
public class InitBundle {
    public String appId; //本游戏在平台的应用ID
    public String channelId; //渠道ID
    public Activity activity; //游戏的Activity
}
