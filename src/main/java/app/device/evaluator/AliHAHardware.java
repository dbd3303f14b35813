package app.device.evaluator;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

import app.base.AppGlobals;

/**
 * Reads the device's hardware (CPU cores and top frequency, screen density, total memory) and
 * rates it: level 0 high end, 1 middle, 2 low end, -1 unknown.
 */
public final class AliHAHardware {

    /**
     * Created eagerly and holds no state; every reading comes fresh from the system.
     */
    private static final AliHAHardware INSTANCE = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public static final class CpuInfo {
        /** Top frequency of one core in GHz. */
        public float frequency;
        /**
         * Cores the runtime reports as available now, which can be fewer than the physical cores.
         */
        public int coreCount;
    }

    public static final class DensityInfo {
        public float density;
    }

    public static final class MemoryInfo {
        /** Total memory in bytes. */
        public long totalMemory;
    }

    public static final class DeviceLevelInfo {
        /**
         * Stays -1 unless getDeviceLevelInfo could read memory info.
         */
        public int level = -1;
    }

    public CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.coreCount = Runtime.getRuntime().availableProcessors();
        // Only cpu0's top frequency is read; it falls back to 2.0 GHz when unreadable.
        info.frequency = readMaxFrequencyGHz();
        return info;
    }

    public DensityInfo getDensityInfo() {
        Context context = AppGlobals.getAppContext();
        // Null while the app context is not yet set.
        if (context == null) return null;
        DensityInfo info = new DensityInfo();
        info.density = context.getResources().getDisplayMetrics().density;
        return info;
    }

    public MemoryInfo getMemoryInfo() {
        Context context = AppGlobals.getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // A total of zero or less counts as no figure, so callers get null.
        if (mi.totalMem <= 0) return null;
        MemoryInfo info = new MemoryInfo();
        info.totalMemory = mi.totalMem;
        return info;
    }

    /**
     * High end from 6 GiB and 8 cores, low end under 3 GiB or 4 cores; unknown without memory info.
     */
    public DeviceLevelInfo getDeviceLevelInfo() {
        DeviceLevelInfo level = new DeviceLevelInfo();
        MemoryInfo memory = getMemoryInfo();
        if (memory == null) return level;
        // Example: 8 GiB with 8 cores gives 0, 4 GiB with 6 cores gives 1, and 2 GiB with any
        // number of cores gives 2.
        long gib = 1024L * 1024L * 1024L;
        // Cores are counted here directly, so rating the device never reads the frequency file.
        int cores = Runtime.getRuntime().availableProcessors();
        if (memory.totalMemory >= 6 * gib && cores >= 8) {
            level.level = 0;
        } else if (memory.totalMemory < 3 * gib || cores < 4) {
            level.level = 2;
        } else {
            level.level = 1;
        }
        return level;
    }

    private static float readMaxFrequencyGHz() {
        // The file holds kHz, so dividing by 1,000,000 gives GHz; for example, 2400000 gives 2.4.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            if (line != null) return Long.parseLong(line.trim()) / 1_000_000f;
        } catch (Exception ignore) {
        }
        // Used when the file is missing or empty or its text is not a number.
        return 2.0f;
    }
}
