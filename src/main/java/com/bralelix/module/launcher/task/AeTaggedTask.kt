/*
 * Base for tagged launch tasks. run fetches the launch runtime, reads several clocks and then
 * hands the application and context map to the subclass's execute2.
 */
package com.bralelix.module.launcher.task

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.taobao.android.launcher.biz.task.TaggedTask
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import java.util.HashMap

/**
 * 带 tag 的启动任务基类, 子类在 execute2 中实现具体逻辑.
 */
abstract class AeTaggedTask(tag: String) : TaggedTask(tag) {


    override fun run(application: Application?, context: HashMap<String, Any>?) {
        val app = LaunchRuntimeProvider.getInstance().launchRuntime
        System.currentTimeMillis()
        app.getStartTime()
        SystemClock.currentThreadTimeMillis()
        execute2(application, context)
        SystemClock.currentThreadTimeMillis()
    }

    /**
     * Called once per run, on whichever thread invokes run; both arguments may be null.
     */
    abstract fun execute2(application: Application?, context: HashMap<String, Any>?)


    /**
     * Holds a thread name, task name, two start times and a cost; the companion's map groups lists
     * of these by string key.
     */
    data class TaskInfo(
        val thread: String
        , val name: String
        , val app_start: Long
        , val thread_start: Long
        , val cost: Long
    )


    companion object {
        private val handler by lazy {
            Handler(Looper.getMainLooper())
        }

        private val taskMap by lazy {
            mutableMapOf<String, List<TaskInfo>>()
        }

    }
}
