package com.alritra.alonesdk.internal.notify.model;

/** Stand-in for the sign-in SDK's push message model. */
public class PushMessage {
    public String alert;
    public String typushid;
    public String payload;
    public int state;
    public String packageName;
}
