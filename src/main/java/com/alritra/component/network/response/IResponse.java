package com.alritra.component.network.response;

import com.alritra.component.network.exception.ApiException;

/**
 * Result of a request: onSuccess with a non-empty body, then onCompleted; or onError alone.
 */
public interface IResponse<T> {

    void onSuccess(T t);

    void onError(ApiException e);

    void onCompleted();
}
