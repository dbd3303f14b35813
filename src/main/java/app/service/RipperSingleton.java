package app.service;

import android.app.Application;

import app.service.ripper.RipperInit;

/**
 * Holds what the service registry needs: the application handed to each service's init, the
 * config, and the logger told about classes that cannot be found.
 */
public class RipperSingleton {

    private static final RipperSingleton INSTANCE = new RipperSingleton();

    private Application application;
    private ErrorLogger errorLogger;
    private RipperConfig config;

    public interface ErrorLogger {
        void onMissingClass(String className);
    }

    public static RipperSingleton getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setErrorLogger(ErrorLogger errorLogger) {
        this.errorLogger = errorLogger;
    }

    public void setConfig(RipperConfig config) {
        this.config = config;
    }

    public RipperConfig getConfig() {
        return config;
    }

    /**
     * Keeps the application, makes sure the service registrations are in and loads the modules
     * (LoadModulesTask): each registered service is created and its init run.
     */
    public void init(Application application) {
        // A null argument keeps the application set earlier, so init(null) still works after
        // setApplication.
        if (application != null) {
            this.application = application;
        }
        // Registrations must be in place before loadServices, or it would find nothing to create.
        RipperInit.init(this.application);
        ServiceLocator.loadServices();
    }

    void reportMissingClass(String className) {
        // Read once into a local, so a concurrent setErrorLogger cannot clear it between the check
        // and the call.
        ErrorLogger logger = errorLogger;
        if (logger != null) {
            logger.onMissingClass(className);
        }
    }
}
