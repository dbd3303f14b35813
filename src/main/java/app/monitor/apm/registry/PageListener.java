package app.monitor.apm.registry;

import app.network.engine.NetStatisticData;
import app.track.util.PageTrackable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for a page's creation and leave, the start of its request, its network info and its
 * params. Page names may be null.
 */
public interface PageListener {

    void onRequestStart(@Nullable String pageName);

    void onPageLeave(@Nullable String pageName);

    void onPageParams(@Nullable String pageName, @Nullable Map<String, String> params);

    void onNetworkInfo(@Nullable String pageName, @Nullable NetStatisticData statisticData);

    void onPageCreate(@NotNull PageTrackable trackable);
}
