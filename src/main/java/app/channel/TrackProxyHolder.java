/*
 * Singleton slot for the ChannelTracker that the static track method sends events to;
 * ChannelManager installs the real one.
 */
package app.channel;

import java.util.Map;

public class TrackProxyHolder {

    public static TrackProxyHolder instance;

    public static TrackProxyHolder getInstance() {
        if (instance == null) {
            synchronized (TrackProxyHolder.class) {
                if (instance == null) {
                    instance = new TrackProxyHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called before any proxy is set. The event then reaches defaultProxy, which only logs
     * a message through ChannelLogger.error and drops the event.
     */
    public static void track(String eventName, Map<String, String> params) {
        ChannelTracker tracker = getInstance().getProxy();
        if (tracker != null) {
            tracker.track(eventName, params);
        }
    }

    public ChannelTracker proxy;

    public ChannelTracker defaultProxy = new ChannelTracker() {
        @Override
        public void track(String eventName, Map<String, String> params) {
            ChannelLogger.error("ChannelTrackProxy", "Events cannot be reported, Please invoke setChannelTrackProxy(ChannelTrackProxy mChannelTrackProxy) method first, to provide a ChannelTrackProxy object");
        }
    };

    /**
     * A null proxy, including one cleared through setProxy(null), falls back to defaultProxy.
     */
    public ChannelTracker getProxy() {
        if (this.proxy == null) {
            return defaultProxy;
        }
        return proxy;
    }

    public void setProxy(ChannelTracker proxy) {
        this.proxy = proxy;
    }

}
