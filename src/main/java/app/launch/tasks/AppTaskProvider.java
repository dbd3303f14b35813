/*
 * Resolves the launcher's string task ids to newly constructed tasks. provideTask maps each known
 * id with a switch and logs and returns null for anything else. The ids match the names the shown
 * tasks pass to their AeTaggedTask constructors, so an id and its task's name must change
 * together. A private reflective helper builds a task from a class name and returns null, with a
 * log line, when the class cannot be loaded or instantiated.
 */
package app.launch.tasks;

import com.bralelix.shell.appstart.initImpl.InitApm;
import com.bralelix.shell.appstart.initImpl.InitNetWorkUtil;
import com.bralelix.shell.appstart.initImpl.InitSecurityBridge;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import app.launch.init.AbTestTask;
import app.launch.init.AddressInitTask;
import app.launch.init.AddressStage2Task;
import app.launch.init.AppMonitorTask;
import app.launch.init.ConfigHelperTask;
import app.launch.init.CurrencyStage0Task;
import app.launch.init.DebugSettingTask;
import app.launch.init.EventCenterTask;
import app.launch.init.GlobalReceiverTask;
import app.launch.init.HomePreRequestTask;
import app.launch.init.JsonUtilTask;
import app.launch.init.LanguageTask;
import app.launch.init.LoadModulesTask;
import app.launch.init.LoggerTask;
import app.launch.init.MotuCrashReporterTask;
import app.launch.init.NetworkTask;
import app.launch.init.NavTask;
import app.launch.init.OrangeInitTask;
import app.launch.init.PainterListenerTask;
import app.launch.init.PainterTask;
import app.launch.init.PelritoTask;
import app.launch.init.PushTask;
import app.launch.init.RefreshTokenTask;
import app.launch.init.RipperTask;
import app.launch.init.SecurityGuardTask;
import app.launch.init.TLogInitTask;
import app.launch.init.TrafficTask;
import app.launch.init.UtAnalyticsTask;
import app.launch.init.ZenlaRexTask;

import h.d.j.threading.AELauncherLog;

import org.jetbrains.annotations.Nullable;

/**
 * Maps launcher task ids to their task instances; unknown ids are logged and yield null.
 */
public final class AppTaskProvider implements TaskProvider<String, Void> {
    /**
     * Each call creates a new instance, so two requests for the same id never get back a shared
     * task object.
     */
    @Override
    @Nullable
    public Task<String, Void> provideTask(@Nullable String taskId) {
        // A switch on a null String throws NullPointerException, so a null id is routed straight
        // to the not-found log instead.
        if (taskId != null) {
            // Thirty-two ids are matched, and matching is exact and case-sensitive, so "push"
            // falls through to the log while "Push" yields a PushTask.
            switch (taskId) {
                case "LoggerBuilder": return new LoggerTask();
                case "UTAnalytics": return new UtAnalyticsTask();
                case "TLog": return new TLogInitTask();
                case "ZenlaRexSdk": return new ZenlaRexTask();
                case "Push": return new PushTask();
                case "InitOrangeTask": return new OrangeInitTask();
                case "GlobalReceiver": return new GlobalReceiverTask();
                case "JsonUtil": return new JsonUtilTask();
                case "Language": return new LanguageTask();
                case "AppMonitor": return new AppMonitorTask();
                case "ConfigHelper": return new ConfigHelperTask();
                case "Network": return new NetworkTask();
                case "Pelrito": return new PelritoTask();
                case "Ripper": return new RipperTask();
                case "InitApm": return new InitApm();
                case "Nav": return new NavTask();
                case "MotuCrashReporter": return new MotuCrashReporterTask();
                case "SecurityBridge": return new InitSecurityBridge();
                case "GdmSecurityGuard": return new SecurityGuardTask();
                case "InitDebugSetting": return new DebugSettingTask();
                case "NetWorkUtil": return new InitNetWorkUtil();
                case "InitAddressTask": return new AddressInitTask();
                case "InitAddressStage2Task": return new AddressStage2Task();
                case "EventCenter": return new EventCenterTask();
                case "GdmRefreshToken": return new RefreshTokenTask();
                case "LoadModules": return new LoadModulesTask();
                case "CurrencyStage0": return new CurrencyStage0Task();
                case "Painter": return new PainterTask();
                case "PainterListener": return new PainterListenerTask();
                case "Traffic": return new TrafficTask();
                case "AbTest": return new AbTestTask();
                case "HomePreRequest": return new HomePreRequestTask();
            }
        }
        // Reached for both null and unmatched ids; the id is concatenated as is, so a null id
        // appears as "null" in the log line.
        AELauncherLog.Logger.log("MyTaskProvider", "Task Not Found: id: " + taskId);
        return null;
    }

    /**
     * Makes the task of a class that may not be in the app yet (its module still to come); until
     * it is, the id is reported like an unknown one.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private static Task<String, Void> newTask(String className) {
        // The cast to Task is checked at runtime, so a class that is not a Task is caught like any
        // other failure; only its type arguments go unchecked. The class needs an accessible
        // no-argument constructor.
        try {
            return (Task<String, Void>) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors and exceptions thrown inside the
            // task's constructor, and all of them are reported with the same message.
            AELauncherLog.Logger.log("MyTaskProvider", "Task not in the app: " + className);
            return null;
        }
    }
}
