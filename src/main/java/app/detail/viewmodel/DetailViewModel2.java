/*
 * Abstract view-model contract for a product detail screen, built on StateViewModel.
 * Implementations publish the raw JSON, the template list, the parsed product detail and the floor
 * view-models as LiveData streams for observers to read. They also accept extra settings through
 * setExtra, where the key must not be null and the value may be null.
 */
package app.detail.viewmodel;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;
import com.pelbetra.detail.data.model.pojo.ProductUltronDetail;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

import app.feature.state.StateViewModel;
import floor.parse.UltronFloorViewModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DetailViewModel2 extends StateViewModel {
    @NotNull
    public abstract LiveData<JSONObject> getJsonData();

    @NotNull
    public abstract LiveData<List<DXTemplateItem>> getTemplates();

    @NotNull
    public abstract LiveData<ProductUltronDetail> getProductDetail();

    @NotNull
    public abstract LiveData<List<UltronFloorViewModel>> getItems();

    public abstract void setExtra(@NotNull String key, @Nullable Object value);
}
