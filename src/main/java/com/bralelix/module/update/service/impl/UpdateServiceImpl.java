package com.bralelix.module.update.service.impl;

import android.app.Activity;
import android.app.Application;

import com.bralelix.module.update.service.IUpdateService;

import app.task2.manager.TaskManager;
import app.update.UpdateCenter;
import app.util.Logger;

/**
 * The update service: checks with the server through UpdateCenter, which shows the dialog when
 * the remind period has passed.
 */
public class UpdateServiceImpl extends IUpdateService {

    /**
     * No setup; each check builds a new UpdateCenter.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void checkUpdate(Activity activity, TaskManager taskManager) {
        // The check runs from the main screen's idle time: a check that cannot be sent is logged
        // and leaves the screen as it is.
        try {
            new UpdateCenter().checkUpdateWithCallback(activity, taskManager, false);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. Checked exceptions cannot come from this call, and
            // Errors still reach the caller.
            Logger.error("UpdateService", e);
        }
    }
}
