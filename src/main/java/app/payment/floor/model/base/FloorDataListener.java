/*
 * Listener that receives a non-null map of floor data through onData.
 */
package app.payment.floor.model.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FloorDataListener {

	void onData(@NotNull Map<String, ?> data);
}
