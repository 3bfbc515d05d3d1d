package com.ads.tuyooads.listener;

/**
 * Result of the SDK init: success once any provider initialised, failure otherwise.
 */
public interface InitListener {
    void onInitializationSuccess();

    void onInitializationFailed();
}
