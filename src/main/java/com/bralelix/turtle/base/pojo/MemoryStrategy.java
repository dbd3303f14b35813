/*
 * A serializable tree of memory settings with its own enabled flag. Background and foreground
 * settings are lists of DeviceStrategy entries picked by exact device string. Trim settings first
 * pick a MemoryLevelStrategy by level name and then a device entry inside it. DeviceRate turns a
 * memory amount into a rate label using ascending upper bounds. Lookups return null, or an empty
 * string for the rate, when data is missing.
 */
package com.bralelix.turtle.base.pojo;

import android.text.TextUtils;

import h.c.a.f.json.JsonUtil;
import app.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemoryStrategy implements Serializable {
    private static final String TAG = "MemoryStrategy";
    public boolean enabled;
    public BgStrategy bgStrategy;
    public FgStrategy fgStrategy;
    public AcStrategy acStrategy;
    public MemoryTrimStrategy memoryTrimStrategy;
    public DeviceRate deviceRate;

    public BgStrategy getBgStrategy() {
        return bgStrategy;
    }

    /**
     * Empty string when no rate table is configured; otherwise the table's answer, which is also
     * empty when no band fits.
     */
    public String getDeviceRate(int memory) {
        if (deviceRate != null) {
            return deviceRate.getDeviceRate(memory);
        }
        return "";
    }

    public FgStrategy getFgStrategy() {
        return fgStrategy;
    }

    public MemoryTrimStrategy getMemoryTrimStrategy() {
        return memoryTrimStrategy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Unlike the Switch-based strategies, a failure here is logged before the empty string is
        // returned.
        try {
            return JsonUtil.toJsonString(this);
        }
        catch(Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /**
     * Base holding the enabled flag shared by device, level and abstract strategies.
     */
    public static class Strategy implements Serializable {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Per-device settings: two recycle flags and a size, picked out by the device string.
     */
    public static class DeviceStrategy extends Strategy {
        public String device;
        public boolean homeRecycle;
        public boolean imageRecycle;
        public int size;

        public String getDevice() {
            return device;
        }

        public int getSize() {
            return size;
        }

        public boolean isHomeRecycle() {
            return homeRecycle;
        }

        public boolean isImageRecycle() {
            return imageRecycle;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setHomeRecycle(boolean isHomeRecycle) {
            this.homeRecycle = isHomeRecycle;
        }

        public void setImageRecycle(boolean isImageRecycle) {
            this.imageRecycle = isImageRecycle;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Builds a fully populated entry in one call; the arguments map one-to-one onto the
         * setters.
         */
        public static DeviceStrategy from(boolean enable, String device, boolean homeRecycle, boolean imageRecycle, int size) {
            DeviceStrategy strategy = new DeviceStrategy();
            strategy.setEnabled(enable);
            strategy.setDevice(device);
            strategy.setHomeRecycle(homeRecycle);
            strategy.setImageRecycle(imageRecycle);
            strategy.setSize(size);
            return strategy;
        }

        @Override
        public String toString() {
            try {
                return JsonUtil.toJsonString(this);
            }
            catch(Exception e) {
                Logger.error(TAG, e);
            }
            return "";
        }
    }

    /**
     * strategy maps a rate label to the upper memory bound of its band.
     */
    public static class DeviceRate implements Serializable {
        public HashMap<String, Integer> strategy;

        /**
         * Sorts entries by bound ascending, then returns the first label whose band holds memory;
         * each band starts at the previous bound, the first at 0. Example
         * {"low":2048,"mid":4096,"high":8192}: 3000 gives "mid", 2048 gives "low" since bounds are
         * inclusive and the lower band is checked first, 9000 and negative values give "". Equal
         * bounds tie in HashMap order. Any Throwable is swallowed and the empty result kept.
         */
        public String getDeviceRate(int memory) {
            String result = "";
            try {
                if(strategy != null) {
                    List<Map.Entry<String,Integer>> list = new ArrayList<>(strategy.entrySet());
                    Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                        //升序排序
                        @Override
                        public int compare(Map.Entry<String, Integer> o1,
                                           Map.Entry<String, Integer> o2) {
                            return o1.getValue() - o2.getValue();
                        }
                    });
                    int lowbound = 0;
                    int hightbound = 0;
                    for (int i = 0; i < list.size(); i++){
                        Map.Entry<String, Integer> tmpEntry = list.get(i);
                        String key = tmpEntry.getKey();
                        int value = tmpEntry.getValue();
                        if (memory >= lowbound && memory <= value) {
                            result = key;
                            break;
                        }
                        else {
                            lowbound = value;
                        }
                    }
                }
                if (TextUtils.isEmpty(result)) {

                }
            }
            catch(Throwable e) {

            }
            // Logs every lookup, including empty results.
            Logger.verbose(TAG, "getDeviceRate deviceRate:" + result);
            return result;
        }
    }

    /**
     * Shared device lookup used by the background, foreground and trim strategies.
     */
    public static abstract class AbstractStrategy extends Strategy {
        /**
         * First non-null entry whose device equals the given string exactly; a null list, an empty
         * device or no match gives null.
         */
        public DeviceStrategy getDeviceStrategy(List<DeviceStrategy> strategys, String device) {
            DeviceStrategy result = null;
            if (strategys != null && !TextUtils.isEmpty(device)) {
                DeviceStrategy item;
                for (int i = 0; i < strategys.size(); i++) {
                    item = strategys.get(i);
                    if (item != null && device.equals(item.getDevice())) {
                        result = item;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Same lookup with the argument order swapped; subclasses pass their own list in.
         */
        public DeviceStrategy getDeviceStrategyImpl(String device, List<DeviceStrategy> strategys) {
            return getDeviceStrategy(strategys, device);
        }
    }

    /**
     * Device entries for the background case, searched through the inherited lookup.
     */
    public static final class BgStrategy extends AbstractStrategy {
        public List<DeviceStrategy> strategy;

        public DeviceStrategy getDeviceStrategy(String device) {
            return getDeviceStrategyImpl(device, strategy);
        }
    }

    /**
     * Device entries for the foreground case, searched the same way as the background list.
     */
    public static final class FgStrategy extends AbstractStrategy {
        public List<DeviceStrategy> strategy;

        public DeviceStrategy getDeviceStrategy(String device) {
            return getDeviceStrategyImpl(device, strategy);
        }
    }

    /**
     * Uses a Boolean, so enabled can be null when unset; it does not inherit Strategy's primitive
     * flag.
     */
    public static final class AcStrategy implements Serializable {
        public Boolean enabled;

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
    }


    /**
     * Two-step lookup: getMemoryLevelStrategy picks the level, then getDeviceStrategy picks the
     * device inside that level's list.
     */
    public static final class MemoryTrimStrategy  extends AbstractStrategy {
        public List<MemoryLevelStrategy> strategy;

        /**
         * The local variable shadows the field, hence this.strategy for the list. Exact level
         * match, first wins; an empty level, a null list or no match returns null.
         */
        public MemoryLevelStrategy getMemoryLevelStrategy(String level) {
            MemoryLevelStrategy strategy;
            if (!TextUtils.isEmpty(level) && this.strategy != null) {
                for (int i = 0; i < this.strategy.size(); i++) {
                    strategy = this.strategy.get(i);
                    if (strategy != null && level.equals(strategy.getLevel())) {
                        return strategy;
                    }
                }
            }

            return null;
        }

        public DeviceStrategy getDeviceStrategy(MemoryLevelStrategy strategy, String device) {
            // A null level strategy yields null, so the result of getMemoryLevelStrategy can be
            // passed straight in.
            return strategy != null ? getDeviceStrategyImpl(device, strategy.getStrategy()) : null;
        }
    }


    /**
     * One trim level and its own per-device list.
     */
    public static class MemoryLevelStrategy extends Strategy {
        public String level;
        public List<DeviceStrategy> strategy;

        public String getLevel() {
            return level;
        }

        public List<DeviceStrategy> getStrategy() {
            return strategy;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setStrategy(List<DeviceStrategy> strategy) {
            this.strategy = strategy;
        }

        /**
         * Level strings compared by getMemoryLevelStrategy; each value equals its own name,
         * matching the names of the Android TRIM_MEMORY_* levels rather than their int values.
         */
        public static final String TRIM_MEMORY_RUNNING_MODERATE = "TRIM_MEMORY_RUNNING_MODERATE";
        public static final String TRIM_MEMORY_RUNNING_LOW = "TRIM_MEMORY_RUNNING_LOW";
        public static final String TRIM_MEMORY_RUNNING_CRITICAL = "TRIM_MEMORY_RUNNING_CRITICAL";

        public static final String TRIM_MEMORY_UI_HIDDEN = "TRIM_MEMORY_UI_HIDDEN";
        public static final String TRIM_MEMORY_BACKGROUND = "TRIM_MEMORY_BACKGROUND";
        public static final String TRIM_MEMORY_COMPLETE = "TRIM_MEMORY_COMPLETE";
        public static final String TRIM_MEMORY_MODERATE = "TRIM_MEMORY_MODERATE";
    }
}
