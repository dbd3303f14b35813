package com.pelbetra.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.service.nav.Nav;
import com.google.android.flexbox.FlexboxLayout;
import com.pelbetra.detail.sku.ProductSKUActivity;
import com.pelbetra.detail.sku.data.model.SKUInfo;
import com.pelbetra.detail.sku.data.model.SKUProperty;
import com.pelbetra.detail.sku.widget.SkuPropertiesContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ServerStandIn;

import static com.pelbetra.detail.ProductPageTest.idle;
import static com.pelbetra.detail.ProductPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a SKU: the SKU floor opens the picker with the product's SKU data; values without stock
 * in the current choice are disabled, a full choice shows its price, and the choice comes back to
 * the product page's SKU floor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SkuChoiceTest {

    @Before
    public void signIn() {
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<FlexboxLayout> rows(View view, List<FlexboxLayout> out) {
        if (view instanceof FlexboxLayout) out.add((FlexboxLayout) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static ProductDetailActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/" + id + ".html"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void skuFloorOpensThePickerAndTheChoiceComesBack() throws Exception {
        ProductDetailActivity page = open("1001");
        View skuTitle = withText(page.getWindow().getDecorView(), "Color & Size");
        ((View) skuTitle.getParent()).performClick();
        idle();
        Intent skuIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ProductSKUActivity.class.getName(), skuIntent.getComponent().getClassName());
        assertEquals("1001", skuIntent.getStringExtra("productId"));

        ProductSKUActivity sku = Robolectric.buildActivity(ProductSKUActivity.class, skuIntent).setup().get();
        idle();
        View root = sku.getWindow().getDecorView();
        List<FlexboxLayout> rows = rows(root, new ArrayList<>());
        assertEquals(2, rows.size());
        // Red (first colour), then the sizes: M has no stock in red
        rows.get(0).getChildAt(0).performClick();
        idle();
        rows = rows(root, new ArrayList<>());
        View m = withText(root, "M");
        assertFalse("M is out of stock in red", m.isEnabled());
        assertTrue(withText(root, "S").isEnabled());
        withText(root, "S").performClick();
        idle();
        List<String> texts = texts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("USD 19.99"));
        assertTrue(texts.toString(), texts.contains("USD 29.99"));

        Intent result = shadowOf(sku).getResultIntent();
        SKUInfo chosen = result.getParcelableExtra("selectedSkuInfoBean");
        assertNotNull(chosen);
        assertEquals(100101L, chosen.getSkuId());
        assertEquals(Activity.RESULT_OK, shadowOf(sku).getResultCode());

        shadowOf(page).receiveResult(skuIntent, Activity.RESULT_OK, result);
        idle();
        assertNotNull("the SKU floor shows the chosen value", withText(page.getWindow().getDecorView(), "Red"));
    }

    @Test
    public void propertiesOfAnotherCountReplaceThePickersRows() throws Exception {
        ProductDetailActivity page = open("1001");
        ((View) withText(page.getWindow().getDecorView(), "Color & Size").getParent()).performClick();
        idle();
        Intent skuIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        ProductSKUActivity sku = Robolectric.buildActivity(ProductSKUActivity.class, skuIntent).setup().get();
        idle();
        View root = sku.getWindow().getDecorView();
        View container = rows(root, new ArrayList<>()).get(0);
        while (!(container instanceof SkuPropertiesContainer)) container = (View) container.getParent();
        ((SkuPropertiesContainer) container).bindProperties(
                Collections.singletonList(new SKUProperty("14", "Color", new ArrayList<>(), false)), null);
        assertEquals(1, rows(root, new ArrayList<>()).size());
    }

    @Test
    public void skuLinkOpensThePickerWhichFetchesTheSkuData() throws Exception {
        // the SKU page's own link form: no SKU data comes with it, so the page asks the server
        assertTrue(Nav.from(RuntimeEnvironment.getApplication()).toUri("https://www.shopsite.example/sku/1003.html"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductSKUActivity.class.getName(), intent.getComponent().getClassName());
        ProductSKUActivity sku = Robolectric.buildActivity(ProductSKUActivity.class, intent).setup().get();
        idle();
        View root = sku.getWindow().getDecorView();
        List<FlexboxLayout> rows = rows(root, new ArrayList<>());
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getChildCount());
        assertNotNull(withText(root, "39"));
        assertEquals("Page_SKUSelecting", com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getCurrentPage());
    }
}
