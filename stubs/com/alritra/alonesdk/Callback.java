package com.alritra.alonesdk;

/** Stand-in for the sign-in SDK's callback type: code 0 means the operation ran. */
public interface Callback<T> {
    void call(int code, Response<T> response);
}
