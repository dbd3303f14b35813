/*
 * Decides whether the current process should host crash reporting. The platform's main-process
 * check wins; otherwise the process name must equal a listed name or contain a match for a listed
 * pattern.
 */
package app.crash.report;

import android.app.Application;
import android.text.TextUtils;

import app.util.ProcessUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Check whether the current process is one of the named processes.
 */

public class ProcessFilter {

    public static volatile ProcessFilter instance;
    /**
     * A regular expression matched against process names; the trailing \d+ requires at least one
     * digit.
     */
    public static String processNamePattern = "com.alibaba.aliexpresshd:wml\\d+";
    public List<String> exactProcessNames = new ArrayList<>();
    public List<String> patternProcessNames = new ArrayList<>();

    public ProcessFilter() {
        // exact names of process.
        exactProcessNames.add("com.alibaba.aliexpresshd");
        // pattern names of process.
        patternProcessNames.add(processNamePattern);
    }

    public static ProcessFilter getInstance() {
        if (instance == null) {
            synchronized (ProcessFilter.class) {
                if (instance == null) {
                    instance = new ProcessFilter();
                }
            }
        }
        return instance;
    }

    public boolean isMainProcess(Application application) {
        boolean mainProcess = ProcessUtils2.isMainProcess(application);
        if (mainProcess) {
            return true;
        }

        String processName = ProcessUtils2.getProcessName(application);
        return matchesProcessName(processName);
    }

    public final boolean matchesProcessName(String name) {
        // A null or empty name never matches.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        for (int i = 0; i < exactProcessNames.size(); i++) {
            String itemName = exactProcessNames.get(i);
            if (name.equals(itemName)) {
                return true;
            }
        }

        for (int i = 0; i < patternProcessNames.size(); i++) {
            String pattern = patternProcessNames.get(i);
            try {
                // Compiled again on each call. find() accepts a match anywhere in the name, and a
                // pattern that fails to compile is skipped.
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(name);
                if (m.find()) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }

        return false;
    }
}
