/*
 * Callbacks for page tracking: onTrack takes one parameter map for a page ID, onTrackBatch takes a
 * list of maps plus an optional target page ID, and onComponentChanged passes a possibly null
 * component with a current-page flag.
 */
package page.tracking.callback;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PageTrackListener {
    void onTrack(@NotNull String pageID, @Nullable Map<String, String> params, boolean uniquePageParam);
    void onTrackBatch(@NotNull String pageID, @Nullable List<? extends Map<String, String>> params, boolean uniquePageParam, @Nullable String toPageID);
    void onComponentChanged(boolean withCurrentPage, @Nullable IDMComponent component);
}
