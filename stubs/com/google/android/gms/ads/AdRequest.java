// Stand-in for the AdMob SDK (Google Mobile Ads): an ad request and its error code for no fill.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code given to a load that got no ad (here: one without a unit id). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
