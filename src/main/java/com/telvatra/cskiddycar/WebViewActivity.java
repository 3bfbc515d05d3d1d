/*
 * Declares the app's web view activity; on creation it only defers to the shared base activity.
 */
package com.telvatra.cskiddycar;

import android.os.Bundle;

import com.telvatra.common.SharedWebViewActivity;

public class WebViewActivity extends SharedWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
