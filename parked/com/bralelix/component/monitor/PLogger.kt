/*
 * Buffers selected monitor log lines in memory and appends them to PerfLog.txt under the app's
 * external "performance" directory, but only while PerformanceTestUtils reports logging as
 * enabled. Calls to notice, verbose and logRaw go through log, which keeps only a few tags, and
 * append adds a timestamped line to a synchronized list held in an AtomicReference. When the list
 * passes 200 lines, or when the whole app goes to the background, the list is swapped for an empty
 * one. The old list is then handed to a LogFileWriter task on the scheduler, so file I/O runs off
 * the caller's thread.
 */
package com.bralelix.component.monitor

import android.os.Build
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.service.base.ApplicationContext
import app.core.service.task.scheduler.AsyncTasks.Task2
import app.core.service.task.scheduler.AsyncTasks.TaskContext
import app.core.service.task.executor.SchedulerFactory
import app.util.Logger.LogPrinter
import com.taobao.monitor.impl.logger.IDataLogger
import com.taobao.monitor.impl.util.ProcessUtils
import com.taobao.monitor.impl.util.TimeUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

object PLogger : IDataLogger, LifecycleObserver, LogPrinter {

    /**
     * The list is replaced with getAndSet rather than cleared, so a batch handed to a writer is no
     * longer the list that later log calls add to.
     */
    private val pendingLogs = AtomicReference<MutableList<String>>(Collections.synchronizedList(mutableListOf()))

    init {
        // The first buffered line is a session header carrying the process start time from
        // getProcessStartTime.
        pendingLogs.get()?.add("\n# Launch Session: ${getProcessStartTime()}\n")
        if (isEnabled()) {
            // The enabled check runs once, on first use of the object, so the ON_STOP flush is
            // registered only if logging was enabled at that moment.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    override fun trace(module: String?, format: String?, vararg args: Any) {
    }

    override fun logRaw(module: String?, format: String?, json: String?) {
        // format is kept as raw text and the line is prefixed with the module name.
        val msg = "$module: prefix: $format; json: $json"
        log(module, msg)
    }

    override fun debug(module: String?, format: String?, vararg args: Any) {
    }

    override fun notice(module: String?, format: String?, vararg args: Any) {
        // The vararg args are not substituted into format, so the line carries the format text as
        // is.
        val msg = "$module: $format"
        log(module, msg)
    }

    override fun verbose(module: String?, format: String?, vararg args: Any) {
        val msg = "$module: $format"
        log(module, msg)
    }

    override fun log(tag: String?, vararg msg: Any?) {
        if (!isEnabled()) return
        // Only Route.TimeTracer, TBRestSender and AbstractDataCollector reach the buffer; every
        // other tag, including null, is dropped.
        when (tag) {
            "Route.TimeTracer" -> append(msg)
            "TBRestSender" -> append(msg)
            "ApplicationLowMemory" -> {
                // no-op
            }
            "gc" -> {

            }
            "FragmentLifecycle",
            "ActivityLifeCycle" -> {
            }
            "AbstractDataCollector" -> {
                append(msg)
            }
            else -> {}

        }
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP when the app as a whole moves to the background, not
     * when each activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        if (!isEnabled()) return
        flush()
    }

    private fun append(msg: Array<out Any?>?) {
        if (msg == null) {
            return
        }
        val newLine = formatLine(msg)
        pendingLogs.get()?.add(newLine)
        // hand the batch over to the file writer once more than 200 lines are pending
        if ((pendingLogs.get()?.size ?: 0) > 200) {
            // Example: the add that makes the size 201 triggers the swap, and all 201 lines go to
            // one writer task.
            pendingLogs.getAndSet(Collections.synchronizedList(mutableListOf()))?.let {
                scheduleWrite(it)
            }
        }
    }

    private fun formatLine(logLine: Array<out Any?>?): String {
        logLine ?: return ""
        // Example: at time 1000 with parts "A", null, "B", the result is "1000->A->B\n", because
        // null parts are skipped.
        val sb = StringBuilder(System.currentTimeMillis().toString())
        logLine.forEach {
            if (it != null) {
                sb.append("->${it.toString()}")
            }
        }
        sb.append("\n")
        return sb.toString()
    }

    class LogFileWriter(
        private val lines: MutableList<String>
    ) : Task2<Unit?> {
        /**
         * This runs on a scheduler thread; without an application context it returns null and the
         * batch is dropped.
         */
        override fun run(context: TaskContext?): Unit? {
            val context = ApplicationContext.getContext() ?: return null
            try {
                // start over once the log file grows past 1 MB
                val file = File(context.getExternalFilesDir("performance"), "PerfLog.txt")
                // Past 1048576 bytes the file is deleted and started fresh; if the delete fails,
                // this batch is not written.
                if (file.length() > ((1024 * 1024))) {
                    if (!file.delete()) {
                        return Unit
                    }
                }
                val message = "Write to file ${file.absolutePath}, ${file.length()} bytes now"
                // The stream opens in append mode, and use closes it even if a write throws.
                openLogStream(file, true).use { fos ->
                    lines.forEach {
                        fos.write(it.toByteArray())
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the write here and does not reach the scheduler, so the rest
                // of that batch is lost.
                val message = "onSaveToFile" + e.toString()
            }
            return Unit
        }
    }


    private fun getProcessStartTime(): Long {
        // On API 24 and up this is uptime-based. Otherwise the elapsed time since start is moved
        // onto the TimeUtils clock: TimeUtils 10000, now 10000 and start 4000 give 10000 - 6000 =
        // 4000. When the start time is -1, the fallback subtracts the process CPU time instead.
        return if (Build.VERSION.SDK_INT >= 24) Process.getStartUptimeMillis() else {
            val processStartTime: Long = ProcessUtils.getProcessStartSystemTime()
            if (processStartTime != -1L) {
                val currentMills: Long = TimeUtils.currentTimeMillis()
                val now = System.currentTimeMillis()
                currentMills - (now - processStartTime)
            } else {
                TimeUtils.currentTimeMillis() - Process.getElapsedCpuTime()
            }
        }
    }

    private fun flush() {
        if (!isEnabled()) return
        // Even a small batch is swapped out here, and scheduleWrite then ignores it if it is
        // empty.
        pendingLogs.getAndSet(Collections.synchronizedList(mutableListOf()))?.let {
            scheduleWrite(it)
        }
    }

    private fun scheduleWrite(lines: MutableList<String>?) {
        if (lines.isNullOrEmpty()) return
        // Each batch becomes its own task, so the order of writes follows the scheduler.
        SchedulerFactory.getInstance().submit(LogFileWriter(lines))
    }

    private fun isEnabled(): Boolean {
        return PerformanceTestUtils.isEnabled()
    }

    /**
     * Throws if the path is a directory or can't be written, and creates any missing parent
     * directories before opening.
     */
    @Throws(IOException::class)
    private fun openLogStream(file: File, append: Boolean): FileOutputStream {
        if (file.exists()) {
            if (file.isDirectory) {
                throw IOException("File '$file' exists but is a directory")
            }
            if (!file.canWrite()) {
                throw IOException("File '$file' cannot be written to")
            }
        } else {
            val parent = file.parentFile
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw IOException("File '$file' could not be created")
            }
        }
        return FileOutputStream(file, append)
    }

    /**
     * warning, error, info, fatal, trace and debug have empty bodies, so their output is never
     * buffered.
     */
    override fun warning(module: String?, format: String?, error: Throwable?, vararg args: Any) {
    }

    override fun error(module: String?, error: Throwable?, vararg args: Any) {
    }

    override fun info(module: String?, format: String?, vararg args: Any) {
    }

    override fun fatal(module: String?, format: String?, error: Throwable?, vararg args: Any) {
    }
}
