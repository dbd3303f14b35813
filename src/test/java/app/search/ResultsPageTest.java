package app.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.pelbetra.detail.ProductDetailActivity;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.jni.ZenvozaCore;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;
import com.taobao.android.xsearchplugin.muise.BaseMuiseCellViewHolder;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import app.srp.zenvoza.ZenvozaCellHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Results page: a search link opens the results of its keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsPageTest {

    static List<String> titles(Activity page) {
        List<String> out = new ArrayList<>();
        RecyclerView list = page.findViewById(com.welteria.welteria.R.id.libsf_srp_header_list_recycler);
        RecyclerView.Adapter<?> adapter = list instanceof TRecyclerView ? ((TRecyclerView) list).getRawAdapter() : null;
        if (!(adapter instanceof BaseListAdapter)) {
            return out;
        }
        for (Object bean : ((BaseListAdapter<?>) adapter).getData()) {
            if (bean instanceof MuiseCellBean) {
                out.add(((MuiseCellBean) bean).mMuiseBean.model.getString("title"));
            }
        }
        return out;
    }

    @Test
    public void searchLinkListsTheMatchingProducts() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/dress.html"));
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(SearchTestSupport.await(() -> titles(page).contains("Summer Floral Dress")));
        List<String> found = titles(page);
        assertEquals(found.toString(), java.util.Arrays.asList("Summer Floral Dress"), found);
    }

    @Test
    public void aTappedProductOpensItsProductPage() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/dress.html"));
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(com.welteria.welteria.R.id.libsf_srp_header_list_recycler);
        assertTrue(SearchTestSupport.await(() -> cell(list) != null));
        ZenvozaCellHolder holder = cell(list);
        Field render = BaseMuiseCellViewHolder.class.getDeclaredField("mZenvozaRender");
        render.setAccessible(true);
        MUSDKInstance instance = (MUSDKInstance) ((AbsMuiseRender) render.get(holder)).getMUSInstance();

        // the product cell's template reports the tap with the cell's model
        ZenvozaCore.callModule(instance, "AEXSearchWeexModule", "weexCellClicked", MUSValue.ofJSON(holder.currentBean.mMuiseBean.model));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("productId"));
    }

    private static ZenvozaCellHolder cell(RecyclerView list) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ZenvozaCellHolder && ((ZenvozaCellHolder) holder).currentBean != null) {
                return (ZenvozaCellHolder) holder;
            }
        }
        return null;
    }
}
