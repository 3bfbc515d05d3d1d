package com.alritra.alonesdk.internal.data.info;

/** Stand-in for the sign-in SDK's login result. */
public class LoginInfo {
    public String token;
    public String userName;
    public int snsSex;
    public String appId;
    public String userId;
    public String snsPic;
    public int heartBeat;

    @Override
    public String toString() {
        return "LoginInfo{userId=" + userId + ", userName=" + userName + ", appId=" + appId + "}";
    }
}
