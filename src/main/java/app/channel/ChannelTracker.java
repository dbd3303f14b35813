package app.channel;

import java.util.Map;

/**
 * 用于上报埋点数据。
 */
public interface ChannelTracker {

    /**
     * 上报埋点。
     *
     * @param eventName 事件名称，如 EventName。
     * @param params    属性列表。
     */
    void track(String eventName, Map<String, String> params);

}
