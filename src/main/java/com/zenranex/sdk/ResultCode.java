/*
 * Integer result codes reported through the init and login callbacks.
 */
package com.zenranex.sdk;

public class ResultCode {
    public static final int LJ_INIT_SUCCESS = 0;
    public static final int LJ_LOGIN_SUCCESS = 1;
    public static final int LJ_LOGIN_FAIL = 2;
}
