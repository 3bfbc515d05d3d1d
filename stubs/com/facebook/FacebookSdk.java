package com.facebook;

/** Stand-in for the Facebook SDK's entry point; it only prints that it was started. */
public class FacebookSdk {
    public static void fullyInitialize() {
        System.out.println("FacebookSdk fullyInitialize");
    }
}
