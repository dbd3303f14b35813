/*
 * Sends tracking data with a non-null context and a non-null parameter map.
 */
package app.payment.floor.model.base;

import android.content.Context;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FloorTrackHandler {
	void track(@NotNull Context context, @NotNull Map<String, ?> params);
}
