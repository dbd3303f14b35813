package com.bralelix.module.update.service

import android.app.Activity
import app.service.ServiceLocator
import app.task2.manager.TaskManager

/**
 * App update module service.
 */
abstract class IUpdateService : ServiceLocator() {
    /**
     * The implementation hands both the activity and the task manager to UpdateCenter.
     */
    abstract fun checkUpdate(activity: Activity, taskManager: TaskManager)
}
