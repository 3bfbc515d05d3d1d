package com.alritra.alonesdk.login;

/** Stand-in for the sign-in SDK's identity: the login type and the identity it proved. */
public class IdentityInfo {
    public String type;
    public String indentity;
}
