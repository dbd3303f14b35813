/*
 * Navigates to a URI from an activity; both arguments may be null.
 */
package app.payment.floor.model.base;

import android.app.Activity;

import org.jetbrains.annotations.Nullable;

public interface FloorNavigator {
	void navigate(@Nullable Activity activity, @Nullable String uri);
}
