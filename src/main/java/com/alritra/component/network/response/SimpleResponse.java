package com.alritra.component.network.response;

/**
 * IResponse for callers that only need onSuccess and onError.
 */
public abstract class SimpleResponse<T> implements IResponse<T> {

    @Override
    public void onCompleted() {
    }
}
