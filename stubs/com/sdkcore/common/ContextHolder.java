package com.sdkcore.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for the Quatetia SDK: keeps the application and the activity that is in front. */
public class ContextHolder {
    private static Application application;
    private static Activity activity;

    public static void init(Application app) {
        application = app;
        activity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                activity = resumed;
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (activity == destroyed) {
                    activity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity started) {}

            @Override
            public void onActivityPaused(Activity paused) {}

            @Override
            public void onActivityStopped(Activity stopped) {}

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {}
        });
    }

    public static Context getContext() {
        return application;
    }

    public static Activity getActivity() {
        return activity;
    }
}
