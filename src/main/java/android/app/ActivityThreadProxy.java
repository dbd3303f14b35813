/*
 * Installs a Handler.Callback on the ActivityThread main handler mH through reflection, so each
 * message mH dispatches passes through H. hookActivityThreadHandler decides whether to install it.
 * It uses the strategy held by StrategyManager or, when there is none, the SDK level and the debug
 * flag. hookActivityThreadHandlerImpl performs the reflection and reports success or failure
 * through HookResultReporter. H runs mH.handleMessage itself and, when that throws, checks a
 * remote AOP strategy first and a locally built strategy second. A match swallows the throwable;
 * otherwise it is rethrown unchanged.
 */
package android.app;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.config3.StrategyManager;
import app.config5.DebugConfig;
import app.config.strategy.SystemHandlerStrategyFactory;
import app.hook.HookResultReporter;
import app.log2.LogLevel2;

import com.bralelix.turtle.base.pojo.ActivityThreadHandlerStrategy;
import com.bralelix.turtle.base.pojo.AopStrategy;
import com.bralelix.turtle.base.pojo.SystemHandlerStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p/>
 * Turtle框架
 * ActivityThread$mH代理类
 */
public final class ActivityThreadProxy {

    private static final String TAG = "ActivityThreadProxy";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile ActivityThreadProxy sInstance;
    /**
     * Both flags are read once, when the singleton is built; later changes to DebugConfig do not
     * reach this instance or its H callbacks.
     */
    private boolean DEBUG = DebugConfig.debugEnabled;
    private boolean DEBUG_MESSAGE = DebugConfig.debugEnabled && DebugConfig.messageDebugEnabled;

    private ActivityThreadProxy() {

    }

    /**
     * Double-checked lock: the unsynchronized check keeps later calls cheap, and the second check
     * inside the lock stops two racing threads from each creating an instance.
     */
    public static ActivityThreadProxy getInstance() {
        if (sInstance == null) {
            synchronized (ActivityThreadProxy.class) {
                if (sInstance == null) {
                    sInstance = new ActivityThreadProxy();
                }
            }
        }
        return sInstance;
    }

    public void hookActivityThreadHandler() {
        // Example without a strategy: SDK 28 or 30 installs the hook, while SDK 33 installs it
        // only when debug is enabled.
        int sdkInt = Build.VERSION.SDK_INT;
        // Any throwable from the strategy lookup is swallowed, which leaves mH unhooked rather
        // than failing the caller.
        try {
            ActivityThreadHandlerStrategy strategy =
                    StrategyManager.getInstance().getActivityThreadHandlerStrategy();
            // A present strategy fully overrides the SDK defaults below; a disabled strategy, or
            // one that excludes this SDK, installs nothing.
            if (strategy != null) {
                if (strategy.isEnabled() && strategy.isSdkVersionEnabled(sdkInt)) {
                    this.hookActivityThreadHandlerImpl();
                }
            } else {
                // Both branches up to and including R install the hook, so in practice every SDK
                // at or below R is hooked.
                if (sdkInt < Build.VERSION_CODES.P) {
                    // 小于Android P的系统，默认开启
                    this.hookActivityThreadHandlerImpl();
                } else if (sdkInt <= Build.VERSION_CODES.R) {
                    // Android P~R系统，默认开启
                    this.hookActivityThreadHandlerImpl();
                } else {
                    // 大于Android R的系统
                    if (DebugConfig.debugEnabled) {
                        // debug模式默认开启
                        this.hookActivityThreadHandlerImpl();
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * The steps must run in order: get the current ActivityThread, read its mH, then overwrite
     * mH's private mCallback.
     */
    private void hookActivityThreadHandlerImpl() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThreadObj = method.invoke(null);
            Field mHField = atClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler mHObj = (Handler) mHField.get(activityThreadObj);
            // Whatever callback mH already held is replaced, not chained.
            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            // H wraps the same mH it is installed on, because it calls mH.handleMessage directly.
            mCallbackField.set(mHObj, new H(mHObj));
            HookResultReporter.reportHookResult("hookSysHandlerSuccess");
        } catch (Throwable e) {
            if (DEBUG) {
                String logMessage = "ActivityThread$mH hook failed, exception: " + e.toString();
            }
            // Any reflection failure, such as a missing field or denied access, is reported as a
            // failure instead of being thrown.
            HookResultReporter.reportHookResult("hookSysHandlerFailed");
        }
    }

    /**
     * <p>
     * 在父类Handler的handleMessage方法外包一层try-catch，直接过滤掉已有策略的异常。
     */
    public class H implements Handler.Callback {

        private static final String TAG = "ActivityThreadProxy$H";
        /**
         * The handler whose handleMessage H runs inside its own try-catch.
         */
        private final Handler mH;

        public H(Handler mH) {
            this.mH = mH;
        }

        /**
         * Returns true in every case that does not throw, so Handler.dispatchMessage treats the
         * message as handled and does not call mH.handleMessage a second time.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Stays 0 unless message timing is on, and is only read when that same condition
                // holds.
                long startTime = 0L;
                if (DEBUG_MESSAGE && LogLevel2.getCurrentLevel() != LogLevel2.LEVEL_FULL) {
                    String logMessage = "handleMessage msg: " + msg.toString();
                    startTime = SystemClock.uptimeMillis();
                }
                mH.handleMessage(msg);
                if (DEBUG_MESSAGE && LogLevel2.getCurrentLevel() != LogLevel2.LEVEL_FULL) {
                    long endTime = SystemClock.uptimeMillis();
                    String logMessage = "handleMessage finished msg: " + msg.toString()
                            + ", need " + (endTime - startTime) + "ms";
                }
            } catch (Throwable e) {
                if (DEBUG && LogLevel2.getCurrentLevel() != LogLevel2.LEVEL_FULL) {
                    String logMessage = "handleMessage throw exception: " + e.toString() + ", msg: " + msg.toString();
                }
                // Any failure while evaluating strategies is ignored and falls through to the
                // rethrow, so a faulty strategy never hides the original crash.
                try {
                    String exceptionName = e.getClass().getName();
                    // Without a class name, no strategy is consulted.
                    if (!TextUtils.isEmpty(exceptionName)) {
                        String exceptionMessage = e.getMessage();
                        // 1.1 最优先策略：远程异常过滤策略
                        boolean remoteFixImpl = false;
                        AopStrategy strategy = StrategyManager.getInstance().getAopStrategy();
                        if (strategy != null && strategy.isEnabled()) {
                            SystemHandlerStrategy systemStrategy = strategy.sysHandlerStrategy;
                            if (systemStrategy != null && systemStrategy.isEnabled()) {
                                boolean pass = false;
                                // fixAll swallows every throwable, whatever its name or message.
                                if (systemStrategy.isFixAll()) {
                                    // 如果是fixAll的远程策略，则直接处理
                                    pass = true;
                                    if (DEBUG) {
                                        String logMessage = "handleMessage exception matched fixAll strategy, e: " + e.toString();
                                    }
                                } else {
                                    // Matching uses the class name, the message (possibly null)
                                    // and the throwable itself.
                                    if (systemStrategy.exceptionMatch(exceptionName, exceptionMessage, e)) {
                                        pass = true;
                                        if (DEBUG) {
                                            String logMessage = "handleMessage exception matched remote strategy, e: " + e.toString();
                                        }
                                    } else {
                                        if (DEBUG) {
                                            String logMessage = "handleMessage exception not matched remote strategy, e: " + e.toString();
                                        }
                                    }
                                }
                                if (pass) {
                                    remoteFixImpl = true;
                                }
                            }
                        }

                        // A remote match returns at once, so the local strategy is never built for
                        // that exception.
                        if (remoteFixImpl) {
                            return true;
                        }
                        // 2. 最低优先级：本地异常过滤策略
                        SystemHandlerStrategy sysStrategy = new SystemHandlerStrategyFactory().create();
                        if (sysStrategy != null && sysStrategy.isEnabled()) {
                            boolean pass = false;
                            if (sysStrategy.exceptionMatch(exceptionName, exceptionMessage, e)) {
                                pass = true;
                                if (DEBUG) {
                                    String logMessage = "handleMessage exception matched built-in strategy, e: " + e.toString();
                                }
                            } else {
                                if (DEBUG) {
                                    String logMessage = "handleMessage exception not matched built-in strategy, e: " + e.toString();
                                }
                            }
                            if (pass) {
                                return true;
                            }
                        }
                    }
                } catch (Throwable ignored) {

                }
                // Unmatched throwables are rethrown as the original object, so the usual crash
                // handling still sees the real type and stack.
                throw e;

            }
            return true;
        }
    }

}
