/*
 * Callback contract for confirming a SKU: it takes a SKU id that may be null and a business
 * callback that must not be null.
 */
package app.detail.sku;

import app.task2.BusinessCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SkuActionListener {
    void onSkuConfirm(@Nullable String skuId, @NotNull BusinessCallback businessCallback);
}
