package com.ads.tuyooads.sdk;

import android.app.Activity;

/**
 * Activity steps an SDK can take part in; it implements the ones it needs and registers itself
 * in ActivityLifes.
 */
public interface ActivityLife {
    interface onStart {
        void onActivityStart(Activity activity);
    }

    interface onResume {
        void onActivityResume(Activity activity);
    }

    interface onPause {
        void onActivityPause(Activity activity);
    }

    interface onStop {
        void onActivityStop(Activity activity);
    }

    interface onDestory {
        void onActivityDestory(Activity activity);
    }
}
