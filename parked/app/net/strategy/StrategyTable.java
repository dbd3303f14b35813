/*
 * Contract for a per-host connection strategy store: strategy and protocol lookup, removal after
 * failed connections, invalidation, listeners, URL rewriting, refresh and clearing.
 */
package app.net.strategy;

import android.content.Context;

import java.util.List;

public interface StrategyTable {

    void initialize(Context context);

    List<TrackPage> getStrategies(String host);

    String getProtocol(String host);

    String getCachedProtocol(String host);

    void removeStrategy(String host, TrackPage strategy, ConnEvent event);

    void invalidate(String host);

    void addListener(StrategyListener listener);

    void removeListener(StrategyListener listener);

    String rewriteUrl(String url, String protocol);

    void refresh();

    void clear();
}
