/*
 * Maps one UltronData to another; both the input and the result are non-null.
 */
package app.payment.floor.model;

import ultron.data.UltronData;

import org.jetbrains.annotations.NotNull;

public interface FloorTransformer {

	@NotNull
	UltronData transform(@NotNull UltronData data);
}
