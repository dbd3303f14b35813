/*
 * Application entry class that starts the launch framework and the Tshell monitoring layer after
 * the base context is attached. It forwards foreground, background and memory-trim events to
 * ApplicationSupervisor. The constructor time stamp is the earliest time recorded, and it is
 * handed to LauncherController before any other start-up work.
 */
package com.bralelix.shell;

import android.app.Application;
import android.content.Context;

import com.bralelix.module.launcher.BaseInitApplication;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.shell.appstart.LauncherController;
import com.bralelix.turtle.Tshell;

import app.base.AppGlobals;
import app.crash.report.ApplicationSupervisor;
import core.platform.service.feature.module.bootstrap.ShellBootstrap;
import app.launch.tasks.AppInitializer;

import java.util.HashMap;

public class MainApplication extends BaseInitApplication implements BaseApplication.AppCallback {

    /**
     * Wall-clock time in milliseconds, taken when the object is constructed.
     */
    public Long launchTimeMillis;

    public MainApplication(){
        launchTimeMillis = System.currentTimeMillis();
    }
    @Override
    public void initAfterAttach() {
        // Runs first, ahead of the superclass setup, with the constructor time stamp.
        LauncherController.INSTANCE.init(this, launchTimeMillis);
        AppGlobals.setAppContext(this);
        super.initAfterAttach();

        // Tshell starts with an empty config map, so its config lookups such as yap_debug find no
        // entry from here.
        Tshell.initialize(this, new HashMap<>());

        AppInitializer.init(this);
        ShellBootstrap.start(this);
        // Scheduling comes last, after Tshell, AppInitializer and ShellBootstrap have run.
        LauncherController.INSTANCE.scheduleLaunch();
    }

    @Override
    public void onPreAttach(Context base) {
        super.onPreAttach(base);
    }

    @Override
    public void initLaunchComponents() {
        AppGlobals.setAppContext(this);
        LauncherController.INSTANCE.onAppCreated(this);

        // Foreground and background callbacks are registered only in the main process.
        if (isMainProcess) {
            addAppCallback(this);
        }
    }

    @Override
    public void onAppForeground(Application application) {
        ApplicationSupervisor.getInstance().onAppForeground(application);
    }

    @Override
    public void onAppBackground(Application application) {
        ApplicationSupervisor.getInstance().onAppBackground(application);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ApplicationSupervisor.getInstance().handleTrimMemory(level);
    }
}
