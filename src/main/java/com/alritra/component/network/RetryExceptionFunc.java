package com.alritra.component.network;

import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: a network failure (an IOException, or one wrapped as the cause, as
 * responseToString does) resubscribes after 500 ms, at most 3 times. Any other error, and the
 * network error after the last retry, is passed on at once.
 */
public class RetryExceptionFunc implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 3;
    private static final long DELAY_MILLIS = 500L;
    private int retries = 0;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                boolean network = e instanceof IOException || e.getCause() instanceof IOException;
                if (network && retries < MAX_RETRIES) {
                    retries++;
                    SDKLog.i("retry " + retries + "/" + MAX_RETRIES + " after " + e);
                    return Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
