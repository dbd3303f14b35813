/*
 * Thread-ignore rule driven by a ThreadExceptionStrategy fetched from Tshell on each call. Threads
 * are never ignored in a special process. System-named threads are always ignored. The remaining
 * outcome depends on the strategy: null ignores everything, disabled ignores nothing, and
 * ignoreAll ignores everything. Otherwise name list, regex list and daemon flag decide. An
 * exception anywhere falls back to false, so the crash is reported.
 */
package app.startup;

import com.bralelix.turtle.Tshell;
import com.bralelix.turtle.base.pojo.ThreadExceptionStrategy;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.startup.catcher.ThreadIgnoreRule;
import app.util.ProcessUtils2;
import app.util.StringUtils;

/**
 * 线程异常捕捉
 */
public class DynamicThreadIgnore implements ThreadIgnoreRule {
    @Override
    public boolean shouldIgnore(Thread t, Throwable e) {
        try {
            // Checked before everything else, so even system threads are reported in that process.
            if (ProcessUtils2.isInSpecialProcess()) {
                return false;
            }

            String threadName = t.getName();

            // 系统线程 不上报
            if (StringUtils.isSystemThreadName(threadName)) {
                return true;
            }

            // 获取 ThreadExceptionStrategy
            ThreadExceptionStrategy strategy = Tshell.getInstance().getThreadExceptionStrategy();
            if (strategy != null) {
                if (strategy.isEnabled()) {
                    // IgnoreAll没设的话，按线程名忽略，名字一样或者满足正则则忽略
                    if (!strategy.ignoreAll) {
                        List<String> list = strategy.ignoreNameList;
                        // Exact name match; a null list skips this check.
                        if (list != null && list.contains(threadName)) {
                            return true;
                        }

                        // 线程名字 - 正则模式匹配处理
                        List<String> regexList = strategy.ignoreRegexList;
                        if (regexList != null) {
                            for (int i = 0; i < regexList.size(); i++) {
                                try {
                                    // Each pattern is compiled per call and a bad one is skipped,
                                    // not fatal.
                                    Pattern pattern = Pattern.compile(regexList.get(i));
                                    Matcher matcher = pattern.matcher(threadName);
                                    // Substring match via find, e.g. regex "worker-\\d" matches
                                    // "io-worker-3".
                                    if (matcher.find()) {
                                        return true;
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                        // App中有些守护进程的线程不需要被记录
                        if (t.isDaemon()) {
                            return true;
                        }
                        // Enabled strategy with no matching rule on a non-daemon thread: report
                        // it.
                        return false;
                    } else {
                        // IgnoreAll为true，全部忽略
                        return true;
                    }
                } else {
                    // A strategy that exists but is disabled reports every non-system thread.
                    return false;
                }
            }
            // With no strategy available, every non-system thread is ignored, the opposite of the
            // disabled case.
            return true;
        } catch (Throwable ignored) {
        }

        return false;
    }

    @Override
    public String getName() {
        return "DynamicNonSystemThreadIgnore";
    }
}
