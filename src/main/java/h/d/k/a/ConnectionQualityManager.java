package h.d.k.a;

import com.bralelix.network.networkspeed.ConnectionQuality;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a moving average of the measured download bandwidth and tells listeners when its quality
 * class changes.
 */
public class ConnectionQualityManager {
    public interface ConnectionQualityListener {
        void onQualityChanged(ConnectionQuality connectionQuality);
    }

    private static final ConnectionQualityManager INSTANCE = new ConnectionQualityManager();
    /** Samples below this size say little about bandwidth and are ignored. */
    private static final long MIN_BYTES = 20 * 1024;
    /**
     * Weight of each new sample in the average: 5% new, 95% previous.
     */
    private static final double DECAY = 0.05;

    private final List<ConnectionQualityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * -1 means no sample yet; the first sample becomes the average as is.
     */
    private double averageKbps = -1;
    private ConnectionQuality current = ConnectionQuality.UNKNOWN;

    public static ConnectionQualityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the current quality so a new listener starts from it; after this it hears only
     * changes.
     */
    public ConnectionQuality register(ConnectionQualityListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return current;
    }

    public void remove(ConnectionQualityListener listener) {
        listeners.remove(listener);
    }

    /** Adds one sample: bytes downloaded over the given time. */
    public void addBandwidth(long bytes, long timeInMs) {
        // A zero or negative time would divide by zero or give a meaningless rate.
        if (timeInMs <= 0 || bytes < MIN_BYTES) {
            return;
        }
        ConnectionQuality quality;
        synchronized (this) {
            // Bits per millisecond equals kilobits per second: 102400 bytes in 1000 ms gives
            // 819.2.
            double kbps = bytes * 8.0 / timeInMs;
            // Example: an average of 800 and a sample of 2000 give 800*0.95 + 2000*0.05 = 860.
            averageKbps = averageKbps < 0 ? kbps : averageKbps * (1 - DECAY) + kbps * DECAY;
            quality = classify(averageKbps);
            if (quality == current) {
                return;
            }
            current = quality;
        }
        // Listeners run outside the lock so a slow callback holds up no other sample.
        for (ConnectionQualityListener listener : listeners) {
            listener.onQualityChanged(quality);
        }
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        return current;
    }

    static ConnectionQuality classify(double kbps) {
        // Each bound belongs to the higher class: exactly 150 kbps is MODERATE.
        if (kbps < 150) {
            return ConnectionQuality.POOR;
        }
        if (kbps < 550) {
            return ConnectionQuality.MODERATE;
        }
        if (kbps < 2000) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }
}
