package app.monitor.apm.registry;

import app.network.engine.NetStatisticData;
import app.track.util.PageTrackable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for page start and end, event params, network stages and custom events. Page names may
 * be null.
 */
public interface PageListener {

    void onPageStart(@Nullable String pageName);

    void onPageEnd(@Nullable String pageName);

    void onEventParams(@Nullable String pageName, @Nullable Map<String, String> params);

    void onStage(@Nullable String stage, @Nullable NetStatisticData statisticData);

    void onCustomEvent(@NotNull PageTrackable trackable);
}
