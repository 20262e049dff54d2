/*
 * Callback for login results and for real-name status reports.
 */
package com.zenranex.sdk;

public interface LoginResultListener {
    void onLoginResult(LoginResultBundle bd);

    /**
     * 0 尚未填写实名信息, 1 未成年, 2 已经注册
     */
    void onRealNameResult(int status);
}
