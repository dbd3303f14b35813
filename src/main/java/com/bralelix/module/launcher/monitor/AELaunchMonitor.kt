/*
 * Collects launch task timings and error pairs from any thread into lock-free queues, then reports
 * them as one tracking event on the main thread after a delay. Callers feed data through
 * addTimeRecord and addError. commitIfNeeded schedules the report, and an atomic flag lets only
 * the first call schedule anything.
 */
package com.bralelix.module.launcher.monitor

import android.content.Context
import android.os.Handler
import android.os.Looper
import h.d.j.threading.CpuCounter
import app.prefs.PreferenceManager2
import app.track.util.TrackUtil
import app.util.Logger
import app.util.ProcessUtils2
import app.util.StringUtils
import com.bralelix.common.util.TimeTracer
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

object AELaunchMonitor {

    //任务时间统计
    private val timeRecords = ConcurrentLinkedQueue<TimeTracer.TimeRecord>()

    //错误信息统计
    private val errors = ConcurrentLinkedQueue<Pair<String, String>>()

    /**
     * Set by the first commitIfNeeded call and never reset here, so later calls post nothing.
     */
    private var commitScheduled = AtomicBoolean(false)

    private val handler = Handler(Looper.getMainLooper())


    fun getTimeRecords(): ConcurrentLinkedQueue<TimeTracer.TimeRecord> {
        return timeRecords
    }

    fun getErrors(): ConcurrentLinkedQueue<Pair<String, String>> {
        return errors
    }

    fun addTimeRecord(record: TimeTracer.TimeRecord?) {
        // Records with a null or empty tag are dropped rather than queued.
        if (record != null && StringUtils.isNotEmpty(record.tag)) {
            timeRecords.offer(record)
        }
    }

    fun addError(pair: Pair<String, String>?) {
        if (pair != null && StringUtils.isNotEmpty(pair.first)) {
            errors.offer(pair)
        }
    }


    fun commitIfNeeded(delay: Long, context: Context?) {

        // getAndSet returns the old value, so only the call that flips it from false to true
        // posts. For example, calls with delays 0 and 5000 post once, with delay 0.
        if (!commitScheduled.getAndSet(true)){
            handler.postDelayed({
                // Read inside the runnable, so values reflect fire time, not scheduling time.
                val installedFirstLaunch = PreferenceManager2.getInstance().getBoolean(
                    "installedFirstLaunch",
                    true
                )
                val apiLevel = android.os.Build.VERSION.SDK_INT
                val cpuCount = CpuCounter.getProcessorCount()

                val map = HashMap<String, String>()
                map["release"] = true.toString()
                context?.let {
                    map["processName"] = ProcessUtils2.getProcessName(it)
                }
                map["isFirstLaunch"] = installedFirstLaunch.toString()

                map["apiLevel"] = apiLevel.toString()
                map["cpuCount"] = cpuCount.toString()

                // Each record becomes a {taskName|start|end|dur} entry, comma-joined inside
                // brackets; an empty queue yields [].
                map["taskInfo"] =
                    timeRecords.joinToString(prefix = "[", postfix = "]", transform = { record ->
                        "{taskName: ${record.tag}|start:${record.startTime}|end:${record.endTime}|dur:${record.costTime}}"
                    }).toString()
                map["errorInfo"] =
                    errors.joinToString(prefix = "[", postfix = "]", transform = { pair ->
                        "{errorInfo: ${pair.first}|${pair.second}}"
                    }).toString()

                TrackUtil.trackEvent(
                    "LaunchTaskInfo",
                    map
                )
                Logger.info("LaunchMonitor", "LaunchTaskInfo: $map")
                // Only time records are cleared; errors stay queued.
                timeRecords.clear()
            }, delay)
        }
    }

}
