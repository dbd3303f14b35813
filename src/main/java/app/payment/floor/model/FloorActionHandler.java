/*
 * Callback that receives a non-null UltronData payload when a floor action fires.
 */
package app.payment.floor.model;

import ultron.data.UltronData;

import org.jetbrains.annotations.NotNull;

public interface FloorActionHandler {

    void onAction(@NotNull UltronData data);

}
