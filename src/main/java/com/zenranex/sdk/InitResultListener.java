/*
 * Callback receiving init's result code, such as ResultCode.LJ_INIT_SUCCESS.
 */
package com.zenranex.sdk;

public interface InitResultListener {
    void onInitResult(int resultCode);
}
