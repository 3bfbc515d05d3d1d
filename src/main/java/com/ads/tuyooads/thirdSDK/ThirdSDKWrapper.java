/*
 * Forms the entry point the host application calls from its own lifecycle, handing the work to
 * ThirdSDKManger. onAttachBaseContext reads which activity counts as the game's launcher from
 * manifest meta-data and creates the adapters; onApplicationCreate then registers activity
 * lifecycle callbacks that relay events only for that activity; init sets the ads log level and
 * starts the remote configuration and provider initialization. The calls need that order, since
 * the callbacks read LAUNCHER_ACTIVITY and init looks up adapters created during attach.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.alritra.component.network.utils.SDKLog;

/**
 * 管理所有初始化逻辑
 */
public class ThirdSDKWrapper {

    private static ThirdSDKWrapper mInstance = new ThirdSDKWrapper();

    public static ThirdSDKWrapper getInstance() {
        return mInstance;
    }

    /**
     * Read from the GAME_LAUNCH_ACTIVITY meta-data. Lifecycle events are relayed only for
     * activities whose simple class name is contained in this string. For example, the value
     * "com.game.MainActivity" matches an activity named MainActivity, and, being a substring test,
     * also one named Main. It is empty when the manifest lacks the entry, so nothing is relayed.
     */
    private String LAUNCHER_ACTIVITY;

    /**
     * 读取manifest中的启动Activity配置，再交给ThirdSDKManger创建各sdk
     */
    public void onAttachBaseContext(Context base, Application application) {
        // Logging in the network library is switched on here unconditionally, while the ads log
        // follows config.isDebug() once init runs.
        com.alritra.component.network.utils.SDKLog.debug(true);
        try {
            // GET_META_DATA is needed for info.metaData to be filled in.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data block or key yields an empty string rather than null.
            LAUNCHER_ACTIVITY = info.metaData == null ? "" : info.metaData.getString("GAME_LAUNCH_ACTIVITY", "");
        } catch (PackageManager.NameNotFoundException e) {
            new RuntimeException("Please add GAME_LAUNCH_ACTIVITY to your manifest");
            e.printStackTrace();
        }
        // Runs even when the package lookup fails, so adapters are still created.
        ThirdSDKManger.getInstance().onAttachBaseContext(base, application);
    }

    public void onApplicationCreate(Application application) {
        // Registering here, after attach, means LAUNCHER_ACTIVITY has already been read when the
        // first event arrives.
        registActivity(application);
        ThirdSDKManger.getInstance().onApplicationCreate(application);
    }

    public void init(final SdkConfig config, InitListener listener) {
        // Sets the ads log level before ThirdSDKManger.init logs anything.
        com.ads.tuyooads.utils.SDKLog.debug(config.isDebug());
        ThirdSDKManger.getInstance().init(config, listener);
    }

    private void registActivity(Application application) {
        // Every callback applies the same name filter; create goes to all created adapters, while
        // start to destroy reach only those registered with ActivityLifes.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityCreated");
                    ThirdSDKManger.getInstance().onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityStarted");
                    ThirdSDKManger.getInstance().onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityResumed");
                    ThirdSDKManger.getInstance().onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityPaused");
                    ThirdSDKManger.getInstance().onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {

                    com.ads.tuyooads.utils.SDKLog.i("onActivityStopped");
                    ThirdSDKManger.getInstance().onActivityStop(activity);

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Matched like the others, but nothing is relayed for saved state.
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {


                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityDestroyed");
                    // This is the path by which AdmobSDK reaches admob.destory().
                    ThirdSDKManger.getInstance().onActivityDestory(activity);
                }
            }
        });
    }
}
