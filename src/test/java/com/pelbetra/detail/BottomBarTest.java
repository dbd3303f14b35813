package com.pelbetra.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welteria.module.cylara.ui.AlkShoppingBagActivity;
import com.welteria.welteria.R;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sku.detail.res.IdRes;
import server.ApiRequest;
import server.ServerStandIn;
import server.api.DetailAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page's bottom bar: add-to-bag hands the item with its only SKU to the cart service
 * (a refused add shows the server's message, on the product page and the SKU page); a chosen SKU
 * that sold out, or an add past its stock with what the bag holds, is refused; the wish button
 * shows whether the user's wish list holds the product (a removal takes all its wishes), adds it
 * and, when the service fails, shows the state from before the tap again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class BottomBarTest {

    @Before
    public void signIn() {
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
    }

    /**
     * Returns the latest received request for this api, or null if there is none. Later matches
     * overwrite earlier ones, so a repeated call is judged by its last send.
     */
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
        // In the sent JSON the item id is a number and the SKU id a quoted string; the parameters
        // are printed if the check fails.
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
        // Only one toast: a refused add shows the server's message and no "Added to bag".
        assertEquals(1, ShadowToast.shownToastCount());

        // The SKU page's own link goes through the router, which only starts the activity; the
        // test builds it from the recorded intent.
        Nav.from(RuntimeEnvironment.getApplication()).toUri("https://www.shopsite.example/sku/1004.html");
        Activity sku = Robolectric.buildActivity(ProductSKUActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ProductPageTest.idle();
        sku.findViewById(IdRes.tv_add_to_cart).performClick();
        ProductPageTest.idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refused add keeps the SKU page open. A successful add closes it, as the stock test
        // below checks.
        assertFalse(sku.isFinishing());
    }

    @Test
    public void addToBagIsRefusedForAChosenSizeThatSoldOut() throws Exception {
        // A user of its own, so this bag's count starts from its own 1 + 2 items.
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20002", "sid-20002", "20002");
        // size 39 sells out after the page loaded; 40 is still in stock
        ProductDetailActivity page = SkuChoiceTest.open("1003");
        DetailAnswers.detail.getJSONObject("products").getJSONObject("1003").getJSONArray("skus").getJSONObject(1).put("stock", 0);
        // Each size gets a fresh SKU page, because a successful add closes the page it was made
        // on.
        for (String size : new String[]{"39", "40"}) {
            ProductSKUActivity sku = skuPage(page);
            SkuChoiceTest.withText(sku.getWindow().getDecorView(), size).performClick();
            sku.findViewById(IdRes.tv_add_to_cart).performClick();
            ProductPageTest.idle();
        }
        // the bag (1 + 2 items before) got one pair
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/trade/shoppingbag.html"));
        AlkShoppingBagActivity bag = Robolectric.buildActivity(AlkShoppingBagActivity.class, link).setup().get();
        ProductPageTest.idle();
        List<String> texts = ProductPageTest.texts(bag.getWindow().getDecorView(), new ArrayList<>());
        // 1 + 2 items before, plus the one pair of 40, gives 4. The refused 39 added nothing.
        assertTrue(texts.toString(), texts.contains("Canvas Sneakers") && texts.contains("Checkout (4)"));
    }

    @Test
    public void aSkusStockCountsWhatTheBagAlreadyHolds() throws Exception {
        // A fresh user, so Red/S starts with none in the bag.
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20003", "sid-20003", "20003");
        // Red/S has 5 in stock: the sixth add is refused with the server's message
        ProductDetailActivity page = SkuChoiceTest.open("1001");
        // Six adds of one each. Adds 1 to 5 succeed and close the page; only the sixth is refused
        // and leaves it open.
        for (int i = 1; i <= 6; i++) {
            ProductSKUActivity sku = skuPage(page);
            View root = sku.getWindow().getDecorView();
            // The first value of the first row is the first colour. The idle lets the size buttons
            // update before S is tapped.
            SkuChoiceTest.rows(root, new ArrayList<>()).get(0).getChildAt(0).performClick();
            ProductPageTest.idle();
            SkuChoiceTest.withText(root, "S").performClick();
            sku.findViewById(IdRes.tv_add_to_cart).performClick();
            ProductPageTest.idle();
            String toast = ShadowToast.getTextOfLatestToast();
            // The message carries the add's number and its toast, to show which add went wrong.
            assertEquals(i + ": " + toast, i == 6, "This item could not be added to your bag.".equals(toast));
            assertEquals(i == 6, !sku.isFinishing());
        }
        // in the bag, "+" on Red/S stops at its 5; the dialog of the product's other line at 25 less those 5
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/trade/shoppingbag.html"));
        AlkShoppingBagActivity bag = Robolectric.buildActivity(AlkShoppingBagActivity.class, link).setup().get();
        ProductPageTest.idle();
        ((View) SkuChoiceTest.withText(bag.getWindow().getDecorView(), "5").getParent()).findViewById(R.id.bt_quantity_plus).performClick();
        ProductPageTest.idle();
        assertEquals("Only 5 left in stock", ShadowToast.getTextOfLatestToast());
        bag.findViewById(R.id.et_quantity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText typed = dialog.findViewById(R.id.et_dialog_quantity);
        // Typing past the limit is cut back at once: 25 less the 5 already in the bag leaves 20.
        typed.setText("25");
        assertEquals("20", typed.getText().toString());
        assertEquals("Only 20 left in stock", ((TextView) dialog.findViewById(R.id.tv_max_limit_tip)).getText().toString());
        // confirmed at its own quantity, the line sends no change and nothing is refused
        typed.setText("1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProductPageTest.idle();
        // The latest toast is still the one from the "+" tap, so confirming at the line's own
        // quantity showed nothing new.
        assertEquals("Only 5 left in stock", ShadowToast.getTextOfLatestToast());
    }

    /** Add to bag on a product with a choice to make opens the SKU page. */
    private static ProductSKUActivity skuPage(ProductDetailActivity page) throws Exception {
        page.findViewById(IdRes.tv_add_to_cart).performClick();
        ProductPageTest.idle();
        // The started intent is taken off the recorded queue, so every call needs a new click on
        // add-to-bag first.
        ProductSKUActivity sku = Robolectric.buildActivity(ProductSKUActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ProductPageTest.idle();
        return sku;
    }

    @Test
    public void wishButtonShowsWhetherTheUsersWishListHoldsTheProduct() throws Exception {
        // 20001 wished 1001, not 1002; 1001 wished 1002
        assertEquals("Remove from wishlist", ((TextView) SkuChoiceTest.open("1001").findViewById(IdRes.tv_add_to_wish)).getText().toString());
        assertEquals("Add to wishlist", ((TextView) SkuChoiceTest.open("1002").findViewById(IdRes.tv_add_to_wish)).getText().toString());
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "1001", "sid-1001", "1001");
        assertEquals("Remove from wishlist", ((TextView) SkuChoiceTest.open("1002").findViewById(IdRes.tv_add_to_wish)).getText().toString());

        // the collector wished 1003: removed from its page, it stays removed
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "1002", "sid-1002", "1002");
        TextView wish = SkuChoiceTest.open("1003").findViewById(IdRes.tv_add_to_wish);
        assertEquals("Remove from wishlist", wish.getText().toString());
        wish.performClick();
        ProductPageTest.idle();
        // Reopening the page asks the server again, so this shows the removal was stored and not
        // only drawn on the button.
        assertEquals("Add to wishlist", ((TextView) SkuChoiceTest.open("1003").findViewById(IdRes.tv_add_to_wish)).getText().toString());
        // the pages' wish state comes with the product: the app asked for no wish list
        assertNull(last("mtop.fx.app.wishlist.getItemList"));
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
        // After the refusal the button shows the state from before the tap again.
        assertEquals("Remove from wishlist", wish.getText().toString());
    }
}
