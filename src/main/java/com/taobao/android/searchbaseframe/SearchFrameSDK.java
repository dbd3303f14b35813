package com.taobao.android.searchbaseframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.taobao.android.searchbaseframe.util.SPManager;
import com.taobao.android.searchbaseframe.util.SearchNav;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the framework: startInit() gathers the environment, finish() makes the core. The start
 * time of each activity is kept for the first-screen measure of result pages.
 */
public class SearchFrameSDK {
    private static Context sContext;
    /**
     * Weak keys, so this map never keeps an activity reachable. It is written from lifecycle
     * callbacks on the main thread.
     */
    private static final Map<Activity, Long> sActivityStartTime = new WeakHashMap<>();
    /**
     * Repeated setContext calls register one recorder only.
     */
    private static boolean sLifecycleRegistered;

    public static Context getContext() {
        return sContext;
    }

    public static Map<Activity, Long> getActivityStartTime() {
        return sActivityStartTime;
    }

    public static InitBuilder startInit() {
        return new InitBuilder();
    }

    public static class InitBuilder {
        private ConstantAdapter mConstantAdapter;

        public InitBuilder setContext(Context context) {
            // Keeps the application context so the static field does not hold an Activity. The
            // recorder is registered only when that context is an Application.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (sContext instanceof Application && !sLifecycleRegistered) {
                sLifecycleRegistered = true;
                ((Application) sContext).registerActivityLifecycleCallbacks(new StartTimeRecorder());
            }
            return this;
        }

        /**
         * Screen values in portrait (width under height) and the app version.
         */
        public InitBuilder setConstant(float density, int screenHeight, int screenWidth, int statusBarHeight, String appVersion) {
            Constant.screen_density = density;
            // Example: height 1080 and width 2340 passed in landscape are stored as height 2340
            // and width 1080.
            Constant.screen_height = Math.max(screenHeight, screenWidth);
            Constant.screen_width = Math.min(screenHeight, screenWidth);
            Constant.status_bar_height = statusBarHeight;
            Constant.appVersion = appVersion;
            return this;
        }

        public InitBuilder setSpName(String spName) {
            SPManager.setSpName(spName);
            return this;
        }

        public InitBuilder setNavAdapter(SearchNav.NavAdapter navAdapter) {
            SearchNav.setNavAdapter(navAdapter);
            return this;
        }

        public InitBuilder setTaoConstantAdapter(ConstantAdapter constantAdapter) {
            mConstantAdapter = constantAdapter;
            return this;
        }

        public SCore finish() {
            // setContext must run before finish. The constant adapter may still be null.
            if (sContext == null) {
                throw new IllegalStateException("SearchFrameSDK: setContext first");
            }
            return new SCore(mConstantAdapter);
        }
    }

    private static class StartTimeRecorder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Wall-clock ms at creation. A recreated activity is a new instance with its own
            // entry.
            sActivityStartTime.put(activity, System.currentTimeMillis());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed on destroy so start times do not outlive their activity.
            sActivityStartTime.remove(activity);
        }
    }
}
