/*
 * Decides whether an uncaught exception's thread should be left unreported, using a fixed name
 * list and regex list filled once in the static initializer. shouldIgnore checks in order: system
 * thread name, exact name, each regex, then the daemon flag. The first match returns true, so the
 * report is skipped. Returning false, including after any internal error, lets the exception be
 * reported.
 */
package app.startup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.startup.catcher.ThreadIgnoreRule;
import app.util.StringUtils;

/**
 * 非系统线程 线程异常捕捉
 */
public class DefaultThreadIgnore implements ThreadIgnoreRule {
    // 忽略的线程名字
    public static List<String> ignoredThreadNames = new ArrayList<String>();
    // 忽略的线程名字正则
    public static List<String> ignoredThreadRegexes = new ArrayList<String>();

    /**
     * 系统或三方库的线程名字正则
     */
    public static String javaThreadPattern = "Thread-\\d+";
    /**
     * These are pattern strings, compiled afresh on each shouldIgnore call.
     */
    public static String priorityAsyncTaskPattern = "PriorityAsyncTask #\\d+";
    public static String busiThreadPoolPattern = "busi_threadpool-\\d+";
    public static String poolThreadPattern = "pool-\\d+-thread-\\d+";
    public static String asyncTaskPattern = "AsyncTask #\\d+";
    public static String priorityThreadPoolPattern = "priority-thread-pool-\\d+";

    static {
        /**
         * Prevent catching this thread exception.
         */
        ignoredThreadNames.add("firebase-iid-executor");

        /**
         * 系统或者 3 方库的异常线程
         */
        ignoredThreadRegexes.add(javaThreadPattern);
        ignoredThreadRegexes.add(priorityAsyncTaskPattern);
        ignoredThreadRegexes.add(busiThreadPoolPattern);
        ignoredThreadRegexes.add(poolThreadPattern);
        ignoredThreadRegexes.add(asyncTaskPattern);
        ignoredThreadRegexes.add(priorityThreadPoolPattern);
    }

    @Override
    public boolean shouldIgnore(Thread t, Throwable e) {
        try {
            String threadName = t.getName();

            // 系统线程 不上报
            if (StringUtils.isSystemThreadName(threadName)) {
                return true;
            }

            // Exact, case-sensitive match against the fixed names.
            if (ignoredThreadNames.contains(threadName)) {
                return true;
            }

            // 三方或者系统的线程名字 - 正则模式匹配处理
            for (int i = 0; i < ignoredThreadRegexes.size(); i++) {
                try {
                    // A malformed pattern is caught per entry, so the remaining patterns are still
                    // tried.
                    Pattern pattern = Pattern.compile(ignoredThreadRegexes.get(i));
                    Matcher matcher = pattern.matcher(threadName);
                    // find matches a substring, so "pool-3-thread-7" matches, and so does
                    // "myThread-12x" through "Thread-\\d+".
                    if (matcher.find()) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            }

            /**
             * App中有些守护进程的线程不需要被记录
             */
            if (t.isDaemon()) {
                // Reached only if no name rule matched; any daemon thread is then ignored whatever
                // its name.
                return true;
            }
        } catch (Throwable ignore) {
        }

        // Also reached if getName or isDaemon throws, so a failure falls back to reporting.
        return false;
    }

    @Override
    public String getName() {
        return "DefaultNonSystemThreadIgnore";
    }
}
