package h.d.k.a;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Measures the device's received bytes while at least one download is running and hands each
 * measured stretch to the ConnectionQualityManager.
 */
public class ConnectionMonitor {
    private static final ConnectionMonitor INSTANCE = new ConnectionMonitor();

    private int samplers;
    private long startBytes;
    private long startTime;

    public static ConnectionMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void startSampling() {
        // Only the first of overlapping samplers records the start; later ones join the same
        // stretch.
        if (samplers++ == 0) {
            startBytes = TrafficStats.getTotalRxBytes();
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopSampling() {
        // An unmatched stop is ignored, so the count never goes negative.
        if (samplers == 0) {
            return;
        }
        if (--samplers == 0) {
            long bytes = TrafficStats.getTotalRxBytes();
            // UNSUPPORTED on either end means there is no counter, so no sample is sent.
            if (bytes != TrafficStats.UNSUPPORTED && startBytes != TrafficStats.UNSUPPORTED) {
                ConnectionQualityManager.getInstance().addBandwidth(bytes - startBytes, SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    public synchronized boolean isSampling() {
        return samplers > 0;
    }
}
