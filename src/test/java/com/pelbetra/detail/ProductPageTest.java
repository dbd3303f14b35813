package com.pelbetra.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.detail.model.DetailIds;
import com.bralelix.service.nav.Nav;
import server.ServerStandIn;
import com.alibaba.aliexpress.gundam.init.GdmNetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a product link: the page requests the product and shows its floors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ProductPageTest {

    /**
     * 40 rounds: each advances the main looper by 100 ms of fake time (4 s in all) and sleeps 25
     * ms of real time. The sleep lets work on other threads post its results back to the main
     * looper.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    public static List<String> texts(View view, List<String> out) {
        // A hidden view is skipped with all of its children. Only non-empty texts are added, in
        // depth-first order, to the same list that is returned.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void productLinkOpensThePage() throws Exception {
        // This class has no @Before: each test that needs the server starts it itself.
        ServerStandIn.get().start();
        // the detail request carries the session (needToken)
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        // the code's own item link (wish list, bag rows, the title's share url) through the app's router
        assertTrue(Nav.from(RuntimeEnvironment.getApplication()).toUri("https://www.shop.example/item/1001.html"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        idle();
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Summer Floral Dress"));
        // the async price floor: the lowest price with its discount
        assertTrue(texts.toString(), texts.contains("(33% off)"));
    }

    @Test
    public void priceFloorShowsTheSellPriceWithoutADiscount() throws Exception {
        ServerStandIn.get().start();
        // 1002 sells at 14.50 (18.00 before) with no discount entry
        List<String> texts = texts(SkuChoiceTest.open("1002").getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("USD 14.50"));
        // Without a discount entry, the price before (18.00) is not shown.
        assertFalse(texts.toString(), texts.contains("USD 18.00"));
    }

    @Test
    public void linkWithoutProductIdClosesThePage() throws Exception {
        // The link's last part is not a number, so there is no product id and the page closes
        // without asking the server.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/summer-dress.html"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryAfterAFailedLoadRequestsTheProductAgain() throws Exception {
        ServerStandIn.get().start();
        // the product is missing from the server at first: the page shows its error view
        com.alibaba.fastjson.JSONArray products = ServerStandIn.get().data.array("products");
        Object dress = ServerStandIn.get().data.product("1001");
        products.remove(dress);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/1001.html"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        idle();
        View retry = activity.findViewById(DetailIds.retry_btn);
        // isShown also needs every ancestor to be visible, not only the button.
        assertTrue(retry.isShown());
        assertFalse(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Summer Floral Dress"));

        products.add(dress);
        retry.performClick();
        idle();
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Summer Floral Dress"));
    }
}
