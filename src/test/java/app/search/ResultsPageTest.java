package app.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
