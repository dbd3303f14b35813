package com.bralelix.module.launcher;

import android.content.Context;

import com.bralelix.service.app.BaseApplication;

import app.util.ProcessUtils2;

/**
 * Splits the application start into the steps subclasses fill in: onPreAttach before the base
 * context is attached, initAfterAttach right after it, initLaunchComponents from onCreate.
 */
public abstract class BaseInitApplication extends BaseApplication {

    protected boolean isMainProcess = true;

    @Override
    protected final void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so getBaseContext() is still null here. Work in
        // this step must use the base argument.
        onPreAttach(base);
        super.attachBaseContext(base);
        // Needs the attached context, so it is set only after super. Until then the field reads
        // true.
        isMainProcess = ProcessUtils2.isMainProcess(this);
        // Subclasses can already rely on isMainProcess at this point.
        initAfterAttach();
    }

    public void onPreAttach(Context base) {
    }

    public void initAfterAttach() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base classes finish their setup first.
        initLaunchComponents();
    }

    public abstract void initLaunchComponents();

    public boolean isMainProcess() {
        return isMainProcess;
    }
}
