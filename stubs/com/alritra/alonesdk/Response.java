package com.alritra.alonesdk;

/** Stand-in for the sign-in SDK's response: a result code, a message and the data. */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
