/*
 * Callback contract for a SKU selection: it passes an identifier that may be null, a quantity, SKU
 * info that may be null, and a business callback that must not be null.
 */
package app.detail.sku;

import com.pelbetra.detail.sku.data.model.SKUInfo;

import app.task2.BusinessCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SkuSelectListener {
    void onSkuSelected(@Nullable String str, int quantity, @Nullable SKUInfo skuInfo, @NotNull BusinessCallback businessCallback);
}
