package com.pelbetra.detail;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.service.nav.Nav;
import com.pelbetra.detail.sku.ProductSKUActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.sku.detail.res.IdRes;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page's bottom bar: add-to-bag hands the item with its only SKU to the cart service
 * (a refused add shows the server's message, on the product page and the SKU page);
 * the wish button adds the product to the wish list and, when the service fails, shows the state
 * from before the tap again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class BottomBarTest {

    @Before
    public void signIn() {
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
    }

    private static ApiRequest last(String api) {
        ApiRequest found = null;
        for (ApiRequest request : ServerStandIn.get().received()) {
            if (api.equals(request.api)) {
                found = request;
            }
        }
        return found;
    }

    @Test
    public void addToBagSendsTheItemWithItsSkuAndShowsTheToast() throws Exception {
        // a product without properties has a single SKU, so no picker opens
        ProductDetailActivity page = SkuChoiceTest.open("1002");
        page.findViewById(IdRes.tv_add_to_cart).performClick();
        ProductPageTest.idle();
        ApiRequest add = last("mtop.fx.carts.add");
        assertNotNull(add);
        assertTrue(add.params.toString(), add.params.get("addItems").contains("\"itemId\":1002,\"skuId\":\"100200\""));
        assertEquals("Added to bag", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSoldOutAddShowsTheErrorAndTheSkuPageStaysOpen() throws Exception {
        String refused = "This item could not be added to your bag.";
        ProductDetailActivity page = SkuChoiceTest.open("1004");
        page.findViewById(IdRes.tv_add_to_cart).performClick();
        ProductPageTest.idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        Nav.from(RuntimeEnvironment.getApplication()).toUri("https://www.shopsite.example/sku/1004.html");
        Activity sku = Robolectric.buildActivity(ProductSKUActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ProductPageTest.idle();
        sku.findViewById(IdRes.tv_add_to_cart).performClick();
        ProductPageTest.idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(sku.isFinishing());
    }

    @Test
    public void wishButtonAddsTheProductAndPutsTheStateBackOnFailure() throws Exception {
        ProductDetailActivity page = SkuChoiceTest.open("1002");
        TextView wish = page.findViewById(IdRes.tv_add_to_wish);
        assertEquals("Add to wishlist", wish.getText().toString());
        wish.performClick();
        ProductPageTest.idle();
        assertNotNull(last("mtop.fx.app.wishlist.addItems"));
        assertEquals("Remove from wishlist", wish.getText().toString());

        // another user's wish list lacks the product, so the removal is refused: it stays wished
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20002", "sid-20002", "20002");
        wish.performClick();
        ProductPageTest.idle();
        assertEquals("Remove from wishlist", wish.getText().toString());
    }
}
