/*
 * Extends the SDK reset handler with a legacy action string, optional parameters, and reset and
 * refresh calls; getLegacyAction is marked deprecated.
 */
package app.payment.floor.model.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloorLegacyHandler extends com.alibaba.global.payment.sdk.contract.floor.model.FloorResetHandler {

    @kotlin.Deprecated(message = "旧的交互逻辑")
    @NotNull
    String getLegacyAction();

    void reset();

    @Nullable
    Map<String, Object> getParams();

    void refresh();

}
