/*
 * Holds one process-wide gateway configuration: a host string and three callbacks (a scene request
 * listener, a ChecksEnabled switch and a record hook). Callers install the callbacks through
 * chained setters and read them back through getters. getInstance creates the shared object
 * lazily, locking on the class and checking again inside, so that two threads arriving together do
 * not both construct it.
 */
package app.net.config2;

import app.network.engine.NetScene.SceneRequest;
import app.server.model.RecordListener;

/**
 * GATEWAY network configuration
 */
public class GatewayConfig {
    /**
     * Public and non-final, so callers can replace or reset it directly; getInstance builds a new
     * object only while it is null.
     */
    public static GatewayConfig instance;

    public static GatewayConfig getInstance() {
        if (instance == null) {
            synchronized (GatewayConfig.class) {
                if (instance == null) {
                    instance = new GatewayConfig();
                }
            }
        }
        return instance;
    }
    public String                           host     = "203.0.113.10";
    public        SceneRequest              listener;
    public        ChecksEnabled             checker;
    public        RecordListener            hook;

    public String getHost() {
        return host;
    }

    public SceneRequest getListener() {
        return listener;
    }

    public ChecksEnabled getChecker() {
        return checker;
    }

    public RecordListener getHook() {
        return hook;
    }

    /**
     * Each setter returns this so calls can chain, as in
     * getInstance().setListener(l).setChecker(c).setHook(h). Nothing checks for null, so passing
     * null clears the slot.
     */
    public GatewayConfig setListener(SceneRequest listener) {
        this.listener = listener;
        return this;
    }

    public GatewayConfig setChecker(ChecksEnabled checker) {
        this.checker = checker;
        return this;
    }

    public GatewayConfig setHook(RecordListener hook) {
        this.hook = hook;
        return this;
    }

    /**
     * GatewayConfig only stores this callback, so callers of getChecker get null until setChecker
     * has run.
     */
    public interface ChecksEnabled {
        boolean isEnabled();
    }
}
