/*
 * OkHttp event listener that logs each call's start, end and failure through SDKLog. FACTORY makes
 * one listener per call, each with a new number. callStart records the start time that the end and
 * failure lines measure against.
 */
package com.alritra.component.network.interceptor;

import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs when each call starts, ends or fails, with a call number and the time taken.
 */
public class HttpEventListener extends EventListener {
    private static final String TAG = "[HTTP].[EVENT]";

    public static final Factory FACTORY = new Factory() {
        // One counter is shared by every call, so numbers start at 1 and rise by one per call,
        // across threads.
        private final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(nextCallId.getAndIncrement());
        }
    };

    private final long callId;
    private long callStartNanos;

    public HttpEventListener(long callId) {
        this.callId = callId;
    }

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
        SDKLog.i(TAG, callId + " callStart " + call.request().method() + " " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        SDKLog.i(TAG, callId + " callEnd " + elapsedMillis() + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        SDKLog.i(TAG, callId + " callFailed " + elapsedMillis() + " ms: " + ioe);
    }

    private long elapsedMillis() {
        // Nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 2,500,000 ns logs as 2
        // ms.
        return (System.nanoTime() - callStartNanos) / 1000000L;
    }
}
