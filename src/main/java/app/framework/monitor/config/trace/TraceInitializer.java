/*
 * Counts and trims the crash log files kept for the current process under the app-private
 * "tombstone" directory, in a folder named after the process and its "crashsdk/logs" subfolder.
 * reportCrashStrategyStats, reached through init, reads the crash strategy and runs up to three
 * steps in a fixed order: UC log statistics, trimming to the newest N files, then Motu log
 * statistics, each behind its own strategy flag. The two statistics methods count files by name
 * suffix and post a tracking event to the main looper through EventTracker only when at least one
 * file was counted. Each method rebuilds the same directory layout on its own.
 */
package app.framework.monitor.config.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.turtle.base.pojo.CrashStrategy;
import com.bralelix.turtle.base.util.TraceTime;

import app.util.ProcessUtils2;
import app.config3.AppContext;
import app.config3.StrategyManager;
import app.config5.DebugConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TraceInitializer {
    /**
     * Copied once when the class initializes, so later changes to DebugConfig.traceEnabled do not
     * reach it and timing stays fixed for the process.
     */
    public static final boolean traceEnabled = DebugConfig.traceEnabled;

    /**
     * Keeps the num most recently modified matching log files of the current process and deletes
     * the rest; a num of 0 or less deletes every matching file. Failures, including a missing
     * application, are swallowed.
     */
    public static void trimOldLogs(int num) {
        try {
            Context context = AppContext.getInstance().getApplication();
            if (context == null) {
                return;
            }
            // 获取当前进程的名称
            String processName = ProcessUtils2.getProcessName(context);
            // 获取当前进程的Log根目录
            String logRootPath = context.getDir("tombstone", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + processName;
            File logRootFile = new File(logRootPath);
            // 获取当前进程的JNI Log文件所在目录
            String jniLogRootPath = logRootPath + File.separator + "crashsdk" + File.separator + "logs";
            File jniLogRootFile = new File(jniLogRootPath);
            // 获取可读的JNI Log文件列表
            File[] jniFiles = null;
            if (jniLogRootFile.isDirectory() && jniLogRootFile.exists()) {
                jniFiles = jniLogRootFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        // Only readable jni.log files take part; the java, native and anr logs
                        // below are taken whether readable or not.
                        return f.getName().endsWith("jni.log") && f.canRead();
                    }
                });
            }
            // 获取满足条件的java、native、anr Log文件列表
            File[] javaNativeAnrFiles = null;
            if (logRootFile.isDirectory() && logRootFile.exists()) {
                javaNativeAnrFiles = logRootFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.getName().endsWith("java.log") || f.getName().endsWith("native.log") || f.getName().endsWith("anr.log");
                    }
                });
            }
            // 将java、native、anr文件列表和JNI文件列表合并成一个列表
            List<File> files = new ArrayList<>();
            if (jniFiles != null) {
                files.addAll(Arrays.asList(jniFiles));
            }
            if (javaNativeAnrFiles != null) {
                files.addAll(Arrays.asList(javaNativeAnrFiles));
            }

            // 按修改时间从新到旧排序，只保留最新的num个
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Descending by lastModified so the newest files come first; Collections.sort
                    // is stable, so files with equal timestamps keep their listing order, jni logs
                    // before the others.
                    if (lhs.lastModified() > rhs.lastModified()) {
                        return -1;
                    } else if (lhs.lastModified() == rhs.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            int index = 0;
            for (File f : files) {
                index += 1;
                // Example: num 3 with five files sorted newest first gives indexes 1 to 5, so the
                // fourth and fifth, the oldest, are deleted. The result of delete is not checked.
                if (index > num) {
                    f.delete();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Runs the crash-log tasks the crash strategy switches on and does nothing when the strategy
     * is missing or disabled. UC statistics run before trimming, so they count the files as found;
     * Motu statistics run after it, so they count what trimming left. Every exception, including
     * those reportUcCrashStats lets out, is swallowed here.
     */
    public static void reportCrashStrategyStats() {
        try {
            CrashStrategy strategy = StrategyManager.getInstance().getCrashStrategy();
            if (strategy == null || !strategy.isEnabled()) {
                return;
            }
            // One record is reused across the steps; begin and end are paired within each step,
            // and both happen only when traceEnabled.
            TraceTime.TimeRecord timeRecord = null;
            if (strategy.isStatUCCrashInfo()) {
                if (traceEnabled) {
                    timeRecord = TraceTime.begin("CrashInfoStat.statUCCrashInfo");
                }
                reportUcCrashStats();
                if (traceEnabled) {
                    TraceTime.end(timeRecord);
                }
            }
            if (strategy.isEnabledControl()) {
                int logNum = strategy.getMotuLogCount();
                // Trimming runs only for a limit of 2 or more, so a count of 0 or 1 from the
                // strategy leaves the logs untouched.
                if (logNum > 1) {
                    if (traceEnabled) {
                        timeRecord = TraceTime.begin("CrashInfoStat.control");
                    }
                    trimOldLogs(logNum);
                    if (traceEnabled) {
                        TraceTime.end(timeRecord);
                    }
                }
            }
            if (strategy.isStatMotuCrashInfo()) {
                if (traceEnabled) {
                    timeRecord = TraceTime.begin("CrashInfoStat.statUCCrashInfo");
                }
                reportMotuCrashStats();
                if (traceEnabled) {
                    TraceTime.end(timeRecord);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Counts the current process's java, native and anr logs plus the readable jni logs in
     * crashsdk/logs, then posts a "motu_crash_stat_info" event with the counts and the process
     * name. jni logs are added to the native count. Nothing is posted when no file matched, and
     * every failure is swallowed.
     */
    public static void reportMotuCrashStats() {
        try {
            Context context = AppContext.getInstance().getApplication();
            if (context == null) {
                return;
            }
            // 获取进程名
            final String processName = ProcessUtils2.getProcessName(context);
            // 获取当前进程在tombstone下的目录路径
            String logRootPath = context.getDir("tombstone", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + processName;
            File logRootFile = new File(logRootPath);
            // 获取crashsdk/logs文件夹路径
            String jniLogRootPath = logRootPath + File.separator + "crashsdk" + File.separator + "logs";
            File jniLogRootFile = new File(jniLogRootPath);
            // 获取jniLogRootFile下可读的jni.log文件
            File[] jniFiles = null;
            if (jniLogRootFile.isDirectory() && jniLogRootFile.exists()) {
                jniFiles = jniLogRootFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.getName().endsWith("jni.log") && f.canRead();
                    }
                });
            }
            // 获取logRootFile下所有java.log、native.log、anr.log文件
            File[] javaNativeAnrFiles = null;
            if (logRootFile.isDirectory() && logRootFile.exists()) {
                javaNativeAnrFiles = logRootFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.getName().endsWith("java.log") || f.getName().endsWith("native.log") || f.getName().endsWith("anr.log");
                    }
                });
            }
            // 统计日志文件数量
            int logFileTotalCount = 0;
            int javaLogCount = 0;
            int nativeLogCount = 0;
            int anrLogCount = 0;
            // Example: two jni.log files and one native.log give a total of 3 and a nativeLogCount
            // of 3.
            if (jniFiles != null && jniFiles.length > 0) {
                logFileTotalCount += jniFiles.length;
                nativeLogCount += jniFiles.length;
            }
            if (javaNativeAnrFiles != null && javaNativeAnrFiles.length > 0) {
                logFileTotalCount += javaNativeAnrFiles.length;
                for (File file : javaNativeAnrFiles) {
                    if (file == null) {
                        continue;
                    }
                    String name = file.getName();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // Each file counts once, by its first matching suffix; the filter above
                    // ensures one of the three matches.
                    if (name.endsWith("java.log")) {
                        javaLogCount++;
                    } else if (name.endsWith("native.log")) {
                        nativeLogCount++;
                    } else if (name.endsWith("anr.log")) {
                        anrLogCount++;
                    }
                }
            }
            // 上报日志统计信息
            if (logFileTotalCount > 0) {
                final int finalTotal = logFileTotalCount;
                final int finalJava = javaLogCount;
                final int finalNative = nativeLogCount;
                final int finalAnr = anrLogCount;
                // The event is built and sent later on the main thread; the counters change while
                // counting, so they are copied into final locals the Runnable can capture.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> extMaps = new HashMap<>();
                            extMaps.put("totalCount", "" + finalTotal);
                            extMaps.put("javaLogCount", "" + finalJava);
                            extMaps.put("nativeLogCount", "" + finalNative);
                            extMaps.put("anrLogCount", "" + finalAnr);
                            extMaps.put("processName", processName);
                            EventTracker.reportEvent("motu_crash_stat_info", extMaps);
                        } catch (Throwable t) {
                        }
                    }
                });
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Counts every regular file in the current process's crashsdk/logs folder by suffix and posts
     * a "uc_crash_stat_info" event on the main thread when any was counted. This method has no
     * catch of its own, so an exception from the context, process name or directory calls reaches
     * the caller.
     */
    public static void reportUcCrashStats() {
        Context context = AppContext.getInstance().getApplication();
        if (context == null) {
            return;
        }
        final String processName = ProcessUtils2.getProcessName(context);
        String logRootPath = context.getDir("tombstone", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + processName;
        String jniLogRootPath = logRootPath + File.separator + "crashsdk" + File.separator + "logs";
        File jniLogRootFile = new File(jniLogRootPath);
        File[] logFiles = null;
        if (jniLogRootFile.isDirectory() && jniLogRootFile.exists()) {
            logFiles = jniLogRootFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    // Directories are skipped, but files of any name are kept so they can land in
                    // the other and non-log counts.
                    if (f.isFile()) {
                        return true;
                    }
                    return false;
                }
            });
        }
        int logCount = 0;
        int javaLogCount = 0;
        int jniLogCount = 0;
        int unexpLogCount = 0;
        int otherLogCount = 0;
        int nonLogCount = 0;
        if (logFiles != null && logFiles.length > 0) {
            for (File file : logFiles) {
                if (file == null) {
                    continue;
                }
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                logCount += 1;
                // Order matters: unexp.log and jni.log also end with "log", so the specific
                // suffixes are tested before the generic one. Example: a.java.log counts as java,
                // c.log as other, b.txt as non-log.
                if (name.endsWith("java.log")) {
                    javaLogCount += 1;
                } else if (name.endsWith("jni.log")) {
                    jniLogCount += 1;
                } else if (name.endsWith("unexp.log")) {
                    unexpLogCount += 1;
                } else if (name.endsWith("log")) {
                    otherLogCount += 1;
                } else {
                    nonLogCount += 1;
                }
            }
        }
        if (logCount > 0) {
            final int finalTotal = logCount;
            final int finalJava = javaLogCount;
            final int finalJni = jniLogCount;
            final int finalUnexp = unexpLogCount;
            final int finalOther = otherLogCount;
            final int finalNonLog = nonLogCount;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> extMaps = new HashMap<>();
                        extMaps.put("totalCount", "" + finalTotal);
                        extMaps.put("javaLogCount", "" + finalJava);
                        // jni counts are sent under the nativeLogCount key.
                        extMaps.put("nativeLogCount", "" + finalJni);
                        extMaps.put("unexpLogCount", "" + finalUnexp);
                        extMaps.put("otherLogCount", "" + finalOther);
                        extMaps.put("nonLogCount", "" + finalNonLog);
                        extMaps.put("processName", processName);
                        EventTracker.reportEvent("uc_crash_stat_info", extMaps);
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }

    /**
     * Start-up entry point (Tshell): the crash-log tasks the crash strategy switches on.
     */
    public static void init() {
        // Runs on the caller's thread; only the sending of the events moves to the main looper.
        reportCrashStrategyStats();
    }
}
