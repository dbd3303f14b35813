/*
 * Callback contract for numbered events with a key and optional total.
 */
package launch.monitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventCallback {

    void onEvent(int event, @NotNull String key, @Nullable Object total);
}
