package com.zenranex.sdk;

public class LoginResultBundle {
    public String authorizationCode; //登录后sdk返回的access_token
    public int resultCode; //ResultCode.LJ_LOGIN_SUCCESS 或 LJ_LOGIN_FAIL
}
