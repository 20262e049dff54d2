// Stand-in for the 360 game-center SDK's answer callback. A game links the real SDK.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
