/*
 * Supplies optional text, which may be null.
 */
package app.payment.floor.model.base;

import org.jetbrains.annotations.Nullable;

public interface FloorTextProvider {

	@Nullable
	String getText();
}
