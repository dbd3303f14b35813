/*
 * Samples how long items stay visible and sends those visible for more than 300 ms as one tracking
 * event. recordExposure with pending true stores an item in visibleItems with its start time. A
 * later call for the same id with pending false removes it and, if more than 300 ms passed, counts
 * it in pendingExposures. flushExposures counts items still visible the same way, formats every
 * pending item with buildExposureString, sends them through sendExposures and clears both maps.
 * Neither map is synchronized.
 */
package app.lifecycle3;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 曝光埋点采样
 */
public class ExposureRecorder {
    private static final String TAG = "TrackExposureManager";
    private static final String EVENT_NAME_HOME = "Floor_Exposure_Event";
    /**
     * Items that passed the 300 ms threshold, keyed by uniqueId; count is how many times each
     * passed it since the last flush.
     */
    public HashMap<String, ExposureItem> pendingExposures = new HashMap<>();
    /**
     * Items currently on screen, keyed by uniqueId, each with the time it became visible.
     */
    public HashMap<String, ExposureItem> visibleItems = new HashMap<>();
    /**
     * Fallback event name for sendExposures when none is passed; it is set to Floor_Exposure_Event
     * on first use if still null.
     */
    @Nullable
    public String eventName;
    /**
     * Added to every sent event when non-null; no method of this class assigns it.
     */
    @Nullable
    public String exposureType;

    /**
     * When the formatted exposure text contains the listed id, two extra events named
     * home_diamond_test_event_B are sent with empty parameters.
     */
    public final void trackDiamondTest(String exposureInfoStr) {
        if (exposureInfoStr != null &&
            exposureInfoStr.contains("a1z65.home.diamond.1")) {
            TrackUtil.trackCurrentPageEvent("home_diamond_test_event_B", new HashMap<String, String>(0));
            TrackUtil.sendCustomHit("home_diamond_test_event_B", new Properties());
        }
    }

    /**
     * 构建埋点格式的曝光信息字符串
     * @param exposures 商品信息数据
     * @param listno 曝光列表的序号或编号
     * @param times 曝光次数
     * @param module 埋点模块id, 若原始的曝光数据的map中有此字段则以原始的为准, 不会被覆盖
     * @return 格式化后的曝光信息字符串
     */
    @Nullable
    public String buildExposureString(
            final List<Map<String, String>> exposures, int listno, int times, String module) {
        if (exposures == null)
            return null;
        // Each map becomes "{k=v,...}", with no separator between maps. E.g. one map {a=1} with
        // listno 2, times 3 and module "m" gives the pairs a=1, listno=2, times=3 and prod=m, in
        // the map's iteration order.
        StringBuilder b = new StringBuilder();
        try {
            for (Map<String, String> exposure : exposures) {
                b.append("{");
                // The caller's maps are modified here. A null or unmodifiable map throws; the
                // error is logged and null is returned, so the whole list is dropped.
                exposure.put("listno", String.valueOf(listno));
                exposure.put("times", String.valueOf(times));
                if (!exposure.containsKey("prod")) {
                    exposure.put("prod", module);
                }
                for (Map.Entry<String, String> entry : exposure.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    String key = String.valueOf(entry.getKey());
                    String value = String.valueOf(entry.getValue());
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        b.append(key).append("=").append(value).append(",");
                    }
                }
                // Removes the comma after the last pair. With no pairs the last char is "{", so
                // nothing is removed.
                if (b.length() > 0 && b.charAt(b.length() - 1) == ',') {
                    b.deleteCharAt(b.length() - 1);
                }
                b.append("}");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
        return b.toString();
    }

    /**
     * count is set to 1 when the item is first accumulated. stale is set by refreshVisibleTimes
     * and is not read in this class.
     */
    public static class ExposureItem implements Cloneable {
        public List<Map<String, String>> items;
        public String uniqueId;
        public int listIndex = 0;
        public int count = 0;
        public long startTime;
        public boolean stale;
    }

    /**
     * The first threshold pass for an id stores this item with count 1. Later passes only
     * increment the stored item's count, so the first item's list and index are the ones sent.
     */
    public void accumulateItem(ExposureItem item) {
        if (pendingExposures.containsKey(item.uniqueId)) {
            pendingExposures.get(item.uniqueId).count++;
        } else {
            item.count = 1;
            pendingExposures.put(item.uniqueId, item);
        }
    }

    public void recordExposure(@Nullable String uniqueId, int listIndex, @Nullable final List<Map<String, String>> exposureList, boolean pending) {
        ExposureItem item = new ExposureItem();
        // Without a uniqueId the id is the decimal hashCode of the list, so equal lists share an
        // id; with neither an id nor a list, nothing is recorded.
        if (!TextUtils.isEmpty(uniqueId)) {
            item.uniqueId = uniqueId;
        } else {
            if (exposureList != null) {
                item.uniqueId = Integer.toString(exposureList.hashCode());
            } else {
                Logger.debug(TAG, "please give a uniqueId to identify the exposure item");
                return;
            }
        }
        item.items = exposureList;
        item.listIndex = listIndex;
        item.startTime = System.currentTimeMillis();
        // With pending true, a repeat call for the same id overwrites the earlier start time. With
        // pending false, only an item marked visible before is measured. E.g. visible at t=1000
        // and gone at t=1400 is 400 ms, over 300, so it is counted; gone at t=1200 it would be
        // dropped.
        if (pending) {
            if (!TextUtils.isEmpty(item.uniqueId)) {
                visibleItems.put(item.uniqueId, item);
            }
        } else {
            ExposureItem beginItem = visibleItems.get(item.uniqueId);
            if (beginItem != null) {
                visibleItems.remove(item.uniqueId);
                long v = item.startTime - beginItem.startTime;
                if (v > 300) {
                    accumulateItem(beginItem);
                }
            }
        }
    }

    public void recordSingleExposure(@Nullable String uniqueId, int listIndex, @Nullable final Map<String, String> exposure,  boolean pending) {
        recordExposure(uniqueId, listIndex, Collections.singletonList(exposure), pending);
    }

    public void reportExposureList(@Nullable String uniqueId, @Nullable final List<Map<String, String>> exposureList, boolean pending) {
        // List exposures always use list index 1.
        recordExposure(uniqueId, 1, exposureList, pending);
    }

    public void flushExposures(@Nullable String eventName, @Nullable String pageId, @Nullable String scene, @Nullable String streamId) {
        // Items still visible are measured against now. Those under 300 ms are discarded, not
        // carried to the next flush, because visibleItems is cleared.
        long currentTime = System.currentTimeMillis();
        for (ExposureItem exposureItem : visibleItems.values()) {
            long v = currentTime - exposureItem.startTime;
            if (v > 300) {
                accumulateItem(exposureItem);
            }
        }
        visibleItems.clear();
        sendExposures(eventName, this.eventName, pageId, scene, streamId, pendingExposures);
        pendingExposures.clear();
    }

    /**
     * A non-null eventName argument wins, then this.eventName; otherwise Floor_Exposure_Event is
     * stored and used with exposureType forced to "floor". With eventNameInner null the event goes
     * to the current page, otherwise it is sent as a custom event under eventNameInner. Nothing is
     * sent for a null or empty map.
     */
    public void sendExposures(@Nullable String eventNameInner, @Nullable String eventName, @Nullable String pageId, @Nullable String scene, @Nullable String streamId, Map<String, ExposureItem> exposureDataMap) {
        if (exposureDataMap != null && exposureDataMap.size() != 0) {
            Map<String, String> params = new HashMap<>();
            StringBuilder exposures = new StringBuilder();
            for (ExposureItem exposureItem : exposureDataMap.values()) {
                String singleBlockStr = buildExposureString(exposureItem.items, exposureItem.listIndex, exposureItem.count, exposureItem.uniqueId);
                if (singleBlockStr != null) {
                    exposures.append(singleBlockStr);
                }
            }
            String string = exposures.toString();
            params.put("exposure", string);
            if (pageId != null) {
                params.put("pageId", pageId);
            }
            if (scene != null) {
                params.put("scene", scene);
            }
            if (streamId != null) {
                params.put("streamId", streamId);
            }
            if (exposureType != null) {
                params.put("exposureType", exposureType);
            }
            if (eventName != null) {
                // For the home event name, exposureType defaults to "floor" only when it was not
                // already set.
                if (EVENT_NAME_HOME.equals(eventName)) {
                    if (!params.containsKey("exposureType")) {
                        params.put("exposureType", "floor");
                    }
                }
                if (eventNameInner == null) {
                    TrackUtil.trackCurrentPageEvent(eventName, params);
                    trackDiamondTest(string);
                } else {
                    trackDiamondTest(string);
                    TrackUtil.trackCustomEvent(eventNameInner, eventName, params);
                }
            } else if (this.eventName != null) {
                if (eventNameInner == null) {
                    TrackUtil.trackCurrentPageEvent(this.eventName, params);
                    trackDiamondTest(string);
                } else {
                    trackDiamondTest(string);
                    TrackUtil.trackCustomEvent(eventNameInner, this.eventName, params);
                }
            } else {
                this.eventName = EVENT_NAME_HOME;
                params.put("exposureType", "floor");
                if (eventNameInner == null) {
                    TrackUtil.trackCurrentPageEvent(this.eventName, params);
                    trackDiamondTest(string);
                } else {
                    trackDiamondTest(string);
                    TrackUtil.trackCustomEvent(eventNameInner, this.eventName, params);
                }
            }
        }
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Restarts every visible item's timer at the current time and marks it stale, so time before
     * this call does not count toward the 300 ms threshold.
     */
    public void refreshVisibleTimes() {
        for (ExposureItem item : visibleItems.values()) {
            item.startTime = System.currentTimeMillis();
            item.stale = true;
        }
    }
}
