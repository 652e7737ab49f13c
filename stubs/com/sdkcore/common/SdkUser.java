package com.sdkcore.common;

/** Stand-in for the Quatetia SDK: the signed-in user. */
public class SdkUser {
    private final String userid;
    private final String roleName;
    private final String token;

    public SdkUser(String userid, String roleName, String token) {
        this.userid = userid;
        this.roleName = roleName;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getToken() {
        return token;
    }
}
