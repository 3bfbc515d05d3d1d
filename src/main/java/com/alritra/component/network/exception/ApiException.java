package com.alritra.component.network.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Error handed to IResponse.onError. An HTTP error keeps its status code (e.g. 404); other
 * failures get one of the codes below.
 */
public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Message and code together, e.g. "HTTP 404 Not Found(code:404)"; never null.
     */
    public String getDisplayMessage() {
        return getMessage() + "(code:" + code + ")";
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code());
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, PARSE_ERROR);
        }
        if (e instanceof IOException || e.getCause() instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR);
        }
        return new ApiException(e, UNKNOWN);
    }
}
