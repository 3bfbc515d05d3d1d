/*
 * Posts a request body through the shared request setup and reports the outcome to an IResponse:
 * the call is subscribed on an IO thread and callbacks come on the main thread.
 */
package com.alritra.component.network.request;

import com.alritra.component.network.RetryExceptionFunc;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.IResponse;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * post
 */
public class PostRequest extends BaseBodyRequest<PostRequest> {


    public PostRequest(String url) {
        super(url);
        this.url = url;
    }

    /**
     * Returns before the request runs; the caller sees the result only through iResponse.
     */
    public void excute(final IResponse<String> iResponse) {
        // As in GetRequest, the body is read on the main thread since observeOn precedes map; an
        // empty reply skips onSuccess and only onCompleted runs.
        this.build().generateRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retryWhen(new RetryExceptionFunc())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        iResponse.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the raw throwable before it is converted into an ApiException.
                        SDKLog.i("=========>"+e);
                        iResponse.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        iResponse.onCompleted();
                    }
                });
    }
}
