/*
 * Swaps two framework objects inside the running process by reflection: the IActivityManager held
 * in the platform's Singleton is replaced by a dynamic proxy that routes calls through
 * ActivityManagerProxy, and ActivityThread's Instrumentation is replaced by an
 * InstrumentationProxy. The init methods fetch a strategy from StrategyManager, keep it in a
 * static field and decide by API level whether to hook. The hook methods do the reflection and
 * report success or failure through HookResultReporter. isInstrumentationHookEnabled combines the
 * stored strategy with the instrumentationHooked flag that the Instrumentation hook sets.
 */
package app.hook;

import android.app.ActivityManager;
import android.app.ActivityManagerProxy;
import android.app.Application;
import android.app.Instrumentation;
import android.app.InstrumentationProxy;
import android.os.Build;

import app.config3.StrategyManager;
import app.config5.DebugConfig;
import com.bralelix.turtle.base.pojo.ActivityManagerProxyStrategy;
import com.bralelix.turtle.base.pojo.LperfStatStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookManager {

    /**
     * Set by initActivityManagerHook; null means StrategyManager gave no strategy, in which case
     * built-in API-level defaults decide.
     */
    public static ActivityManagerProxyStrategy activityManagerStrategy;

    /**
     * Set by initInstrumentationHook and read again by isInstrumentationHookEnabled, so a later
     * call to init replaces what that check sees.
     */
    public static LperfStatStrategy lperfStatStrategy;

    /**
     * Only hookInstrumentation sets this, and only after the proxy has been written into
     * ActivityThread.
     */
    public static boolean instrumentationHooked;

    /**
     * Looks in the declared methods of clazz first (any visibility), then its public methods
     * including inherited ones, then recurses into the superclass. A non-public method declared
     * only in a superclass is missed by both lookups on the subclass and found by
     * getDeclaredMethod one level up. The result is null once a class without a superclass is
     * reached.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws Exception {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException ex) {
                // Object and interfaces have no superclass, so the recursion ends here.
                if (clazz.getSuperclass() == null) {
                    return null;
                } else {
                    method = findMethod(clazz.getSuperclass(), name, parameterTypes);
                }
            }
        }
        return method;
    }

    /**
     * With a strategy, hooks only when it is enabled and allows this SDK level. Without one, the
     * first two branches both hook, so together they cover every level up to R (30), including
     * below Lollipop. Above R the hook runs only in debug builds; for example API 33 with no
     * strategy and debug off does nothing.
     */
    public static void initActivityManagerHook() {

        final int apiLevel = Build.VERSION.SDK_INT;
        // Fetched on every call and stored, so the static field always reflects the most recent
        // lookup.
        activityManagerStrategy = StrategyManager.getInstance().getActivityManagerProxyStrategy();
        if (activityManagerStrategy != null) {
            if (activityManagerStrategy.isEnabled() && activityManagerStrategy.isSdkVersionEnabled(apiLevel)) {
                hookActivityManager();
            }
        } else {
            if (apiLevel >= Build.VERSION_CODES.LOLLIPOP && apiLevel <= Build.VERSION_CODES.P) {
                hookActivityManager();
            }
            else if (apiLevel <= Build.VERSION_CODES.R) {
                hookActivityManager();
            } else {
                if (DebugConfig.debug) {
                    hookActivityManager();
                }

                if (DebugConfig.debug) {
                    String message = "api level " + apiLevel + ", ActivityManager hook may be not support";
                }

            }
        }
    }


    public static void hookActivityManager() {

        final int apiLevel = Build.VERSION.SDK_INT;

        try {
            if (DebugConfig.debug) {
                String message = "api level " + apiLevel + ", ActivityManager hook supported";
            }

            // If this class cannot be loaded, Class.forName throws and the outer catch reports a
            // failure.
            Class<?> activityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            Object sActivityManagerInstance;
            // From O (26) the Singleton lives in ActivityManager.IActivityManagerSingleton; before
            // that it lives in ActivityManagerNative.gDefault. Both fields are static, hence the
            // null receiver.
            if (apiLevel >= Build.VERSION_CODES.O) {
                Field gDefaultField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
                sActivityManagerInstance = ReflectUtils.getFieldValue(null, gDefaultField);
            } else {
                //api < 26
                Field gDefaultField = activityManagerNativeClazz.getDeclaredField("gDefault");
                sActivityManagerInstance = ReflectUtils.getFieldValue(null, gDefaultField);
            }

            Class<?> singleTonClazz = Class.forName("android.util.Singleton");

            // Singleton creates its instance lazily, so without this call mInstance can still be
            // null and the hook would be reported as failed. Errors here are ignored; the null
            // check below catches the result.
            try {
                //hook前先调用一次get
                Method getMethod = singleTonClazz.getDeclaredMethod("get");
                getMethod.setAccessible(true);
                getMethod.invoke(sActivityManagerInstance);
            } catch (Exception e) {
            }

            Field mInstanceField = singleTonClazz.getDeclaredField("mInstance");
            Object iActivityManager = ReflectUtils.getFieldValue(sActivityManagerInstance, mInstanceField);
            if (iActivityManager != null) {
                Class<?> iActivityManagerIntf = Class.forName("android.app.IActivityManager");
                if (iActivityManagerIntf != null) {
                    // The proxy implements only IActivityManager, is loaded through HookManager's
                    // class loader, and hands every call to an ActivityManagerProxy wrapping the
                    // original object.
                    Object proxy = Proxy.newProxyInstance(
                            HookManager.class.getClassLoader(),
                            new Class<?>[]{iActivityManagerIntf},
                            new ActivityManagerProxy(iActivityManager));

                    // Writes the proxy only when it is not already the same object as the current
                    // instance; the boolean result is not used.
                    ReflectUtils.setFieldValue(sActivityManagerInstance, mInstanceField, iActivityManager, proxy);

                    //上报Hook结果
                    HookResultReporter.reportHookResult("hookActivityManagerSuccess");

                } else {
                    //hook ActivityManager失败
                    //上报Hook结果
                    HookResultReporter.reportHookResult("hookActivityManagerFailed");
                }
            } else {
                //上报Hook结果
                HookResultReporter.reportHookResult("hookActivityManagerFailed");
            }
        } catch (Throwable e) {
            //Hook失败
            if (DebugConfig.debug) {
                String message = "ActivityManager hook failed, exception: " + e.toString();
            }
            //上报Hook结果
            HookResultReporter.reportHookResult("hookActivityManagerFailed");
        }
    }

    /**
     * Same decision shape as the ActivityManager hook. Without a strategy, levels below P and
     * levels P to R both hook, and above R only debug builds try, where hookInstrumentation then
     * fails by design. Exceptions from the strategy lookup are swallowed.
     */
    public static void initInstrumentationHook(Application mApplication) {
        final int apiLevel = Build.VERSION.SDK_INT;

        try {
            lperfStatStrategy = StrategyManager.getInstance().getLperfStatStrategy();
            if (lperfStatStrategy != null) {
                if (lperfStatStrategy.isEnabled() && lperfStatStrategy.isSdkVersionEnabled(apiLevel)) {
                    hookInstrumentation();
                }
            } else {
                if (apiLevel < Build.VERSION_CODES.P) {
                    hookInstrumentation();
                }
                else if (apiLevel >= Build.VERSION_CODES.P && apiLevel <= Build.VERSION_CODES.R) {
                    hookInstrumentation();
                } else {
                    if (DebugConfig.debug) {
                        hookInstrumentation();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public static void hookInstrumentation() {
        final int apiLevel = Build.VERSION.SDK_INT;

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so the receiver argument is ignored.
            Object currentActivityThread = currentActivityThreadMethod.invoke(activityThreadClass);

            Field mInstrumentField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentField.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentField.get(currentActivityThread);

            // A missing ActivityThread or Instrumentation reports a failure and leaves the field
            // untouched.
            if (mInstrumentation == null || currentActivityThread == null || mInstrumentField == null ) {
                //上报Hook结果
                HookResultReporter.reportHookResult("hookInstrumentationFailed");
                return;
            }

            // The proxy wraps the current Instrumentation; it is only installed after the level
            // checks below pass.
            InstrumentationProxy proxy = new InstrumentationProxy(mInstrumentation);

            // Below Lollipop the throw goes to the outer catch, so a failure is reported and
            // nothing is replaced.
            if (apiLevel < Build.VERSION_CODES.LOLLIPOP) {
                if (DebugConfig.debug) {
                    String message = "api level " + apiLevel + " not support, the old version is no longer supported";
                }

                throw new RuntimeException("api level " + apiLevel + " not support, the old version is no longer supported");
            }
            else if (apiLevel >= Build.VERSION_CODES.LOLLIPOP && apiLevel < Build.VERSION_CODES.P) {
                //do nothing
            }
            else if (apiLevel >= Build.VERSION_CODES.P && apiLevel <= Build.VERSION_CODES.R) {
                // From P to R, basicInit is invoked on the proxy with the ActivityThread before it
                // is installed. A null from findMethod fails at setAccessible and is handled like
                // any other error: it is rethrown so the swap is skipped and a failure is
                // reported.
                try {
                    Method basicInitMethod = findMethod(InstrumentationProxy.class, "basicInit", new Class<?>[]{activityThreadClass});
                    basicInitMethod.setAccessible(true);
                    basicInitMethod.invoke(proxy, currentActivityThread);
                    if (DebugConfig.debug) {
                        String message = "api level " + apiLevel + ", Instrumentation.basicInit(ActivityThread) invoke success";
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (DebugConfig.debug) {
                        String message = "api level " + apiLevel + " not support, Instrumentation.basicInit(ActivityThread) invoke failed, exception:" + e.toString();
                    }

                    throw new RuntimeException("api level " + apiLevel + " not support, Instrumentation.basicInit(ActivityThread) invoke failed");
                }
            }
            else {
                // Levels above R always end here, even in debug builds, so the field is never
                // replaced on them.
                throw new RuntimeException("api level " + apiLevel + " not support, need to check the new version code and support it");
            }

            //setInstrument
            mInstrumentField.set(currentActivityThread, proxy);
            // Set after the write, so a true value means ActivityThread now holds the proxy.
            instrumentationHooked = true;

            //上报Hook结果
            HookResultReporter.reportHookResult("hookInstrumentationSuccess");

        } catch (Throwable e) {
            //Hook失败
            e.printStackTrace();
            if (DebugConfig.debug) {
                String message = "Instrumentation hook failed, exception: " + e.toString();
            }
            //上报Hook结果
            HookResultReporter.reportHookResult("hookInstrumentationFailed");
        }
    }

    /**
     * All four conditions must hold. With no strategy, for example when the default API-level path
     * did the hook, this returns false even though instrumentationHooked is true.
     */
    public static boolean isInstrumentationHookEnabled() {
        return null != lperfStatStrategy && lperfStatStrategy.isEnabled()
                && lperfStatStrategy.isSdkVersionEnabled(Build.VERSION.SDK_INT)
                && instrumentationHooked;
    }

}
