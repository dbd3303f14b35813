package app.service;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every module service and the lookup that hands them out. A service interface is
 * registered with the name of its implementation (RipperInit does so at start); the first
 * getServiceInstance creates the implementation and calls init with the application.
 */
public abstract class ServiceLocator {

    /**
     * Interface class name to implementation class name; a later registration for the same name
     * replaces the earlier one.
     */
    private static final Map<String, String> IMPLEMENTATIONS = new ConcurrentHashMap<>();
    /**
     * Interface class name to created service; registerServiceInstance writes here directly.
     */
    private static final Map<String, ServiceLocator> INSTANCES = new ConcurrentHashMap<>();

    public abstract void init(Application application);

    public static void registerService(Class<? extends ServiceLocator> api, String implClassName) {
        registerService(api.getName(), implClassName);
    }

    public static void registerService(String apiClassName, String implClassName) {
        IMPLEMENTATIONS.put(apiClassName, implClassName);
    }

    /**
     * The instance is stored as is: its init is not called.
     */
    public static <T extends ServiceLocator> void registerServiceInstance(Class<T> api, T instance) {
        INSTANCES.put(api.getName(), instance);
    }

    /** Loads the modules: creates every registered service, so each one's init runs with the application. */
    public static void loadServices() {
        // A missing interface class is reported and skipped; the other services still load.
        for (String api : IMPLEMENTATIONS.keySet()) {
            try {
                getServiceInstance(Class.forName(api));
            } catch (ClassNotFoundException e) {
                RipperSingleton.getInstance().reportMissingClass(api);
            }
        }
    }

    /**
     * Returns the service registered for the interface, or null when none is registered or its
     * implementation cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getServiceInstance(Class<T> api) {
        if (api == null) {
            return null;
        }
        String key = api.getName();
        ServiceLocator service = INSTANCES.get(key);
        if (service != null) {
            return (T) service;
        }
        // A lookup before any registration fills the table itself, without an application.
        if (IMPLEMENTATIONS.isEmpty()) {
            app.service.ripper.RipperInit.init(null);
        }
        String implName = IMPLEMENTATIONS.get(key);
        if (implName == null) {
            RipperSingleton.getInstance().reportMissingClass(key);
            return null;
        }
        // Checked again under the lock so two threads cannot both create and init one service.
        synchronized (ServiceLocator.class) {
            service = INSTANCES.get(key);
            if (service == null) {
                try {
                    Class<?> clz = Class.forName(implName);
                    java.lang.reflect.Constructor<?> constructor = clz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    service = (ServiceLocator) constructor.newInstance();
                } catch (Throwable e) {
                    RipperSingleton.getInstance().reportMissingClass(implName);
                    return null;
                }
                // Stored before init, so a lookup from inside init on this thread returns this
                // service instead of creating another.
                INSTANCES.put(key, service);
                Application application = RipperSingleton.getInstance().getApplication();
                // Falls back to the app context's application when none was set; it can still be
                // null.
                if (application == null && app.base.AppGlobals.getAppContext() != null) {
                    application = (Application) app.base.AppGlobals.getAppContext().getApplicationContext();
                }
                service.init(application);
            }
        }
        return (T) service;
    }
}
