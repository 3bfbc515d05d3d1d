/*
 * Runs a GET through the shared request setup: build creates the api, the call runs on an IO
 * thread, and results reach the IResponse callbacks on the main thread.
 */
package com.alritra.component.network.request;

import com.alritra.component.network.RetryExceptionFunc;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.IResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String queryUrl) {
        super(queryUrl);
    }

    public void excute(final IResponse<String> iResponse) {
        // observeOn comes before map, so reading the body and filtering run on the main thread;
        // retryWhen resubscribes the whole chain, request included, whenever RetryExceptionFunc's
        // stream emits.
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
                        // Every failure is converted by ApiException.handleException before the
                        // callback sees it.
                        iResponse.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        // Also called after an empty body, with no onSuccess before it.
                        iResponse.onCompleted();
                    }
                });
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        // Passes url and the live params map to the api's get call.
        return api.get(url, getParams());
    }
}
