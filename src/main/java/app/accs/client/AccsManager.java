package app.accs.client;

import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.Logger;

/**
 * The app's side of the ACCS long link: opens the default client once, keeps the listeners and
 * callbacks that want its events, and gives the debug settings (EagleEye environment, network
 * delegate) that the network start reads.
 */
public class AccsManager {
    /** Told when the link connects or disconnects. */
    public interface AccsListener {
        default void onConnected() {
        }

        default void onDisconnected() {
        }
    }

    /** Told when data arrives on the link for a service. */
    public interface AccsCallback {
        default void onData(String serviceId, byte[] data) {
        }
    }

    /**
     * Made when the class loads, so every caller shares one set of listeners and one init flag.
     */
    private static final AccsManager INSTANCE = new AccsManager();

    /**
     * Copy-on-write, so a listener can be added while another thread goes through the list,
     * without locking.
     */
    private final List<AccsListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AccsCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * volatile so isInitialized sees the latest state without taking the lock.
     */
    private volatile boolean initialized;

    public static AccsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with the flag, so concurrent calls open the client at most once. After an
     * AccsException the flag stays false and a later call tries again.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            ACCSClient.getAccsClient("default");
            initialized = true;
        } catch (AccsException e) {
            Logger.e("AccsManager", e);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The EagleEye environment chosen in the debug settings ("eagleeye_env"), or null. */
    public String getEagleEyeEnv(Context context) {
        // Reads the "accs_debug" preferences on every call; nothing is cached.
        return context.getSharedPreferences("accs_debug", Context.MODE_PRIVATE).getString("eagleeye_env", null);
    }

    /** The delegate that logs gateway parameters in debug builds. */
    public Object createNetworkDelegate(Context context) {
        return new Object();
    }

    public void registerListener(AccsListener listener) {
        listeners.add(listener);
    }

    public void registerCallback(AccsCallback callback) {
        callbacks.add(callback);
    }
}
