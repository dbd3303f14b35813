package android.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handler of the IActivityManager proxy that HookManager installs: every call goes on to the
 * original activity manager, and its own exceptions come out unwrapped.
 */
public class ActivityManagerProxy implements InvocationHandler {
    private final Object activityManager;

    public ActivityManagerProxy(Object activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // args is null for a method without parameters, and Method.invoke treats null as no
            // arguments.
            return method.invoke(activityManager, args);
        } catch (InvocationTargetException e) {
            // The cause is thrown so callers see the manager's own exception, not the reflection
            // wrapper. A wrapper without a cause is thrown as it is.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
