package com.welteria.module.cylara;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cylara.component.product.ProductComponent;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.row;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static com.welteria.module.cylara.CartTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bag: each change is sent as mtop.fx.carts.edit and the page shows the new bag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BagEditTest {

    private static long edits() {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.edit")).count();
    }

    /** Each case opens its own bag page; the page closes when the case ends, as leaving it would. */
    @After
    public void closeTheBag() {
        CartTestEnv.controller.pause().stop().destroy();
    }

    private static BagNativeViewHolder<?> holderOf(View row) {
        return (BagNativeViewHolder<?>) ((RecyclerView) row.getParent()).getChildViewHolder(row);
    }

    private static String quantity(View root, String title) {
        return ((EditText) row(root, title).findViewById(com.welteria.welteria.R.id.et_quantity)).getText().toString();
    }

    /** One page, one change after the other (a second bag page in the same run would share the app's statics). */
    @Test
    public void quantityDeleteAndTheUnavailableItemsNotice() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        await(() -> texts(root).contains("Checkout (3)"));

        // plus: one more dress
        viewWithText(row(root, "Summer Floral Dress"), "+").performClick();
        await(() -> texts(root).contains("Checkout (4)"));
        assertEquals("2", quantity(root, "Summer Floral Dress"));
        assertTrue(texts(root).contains("US $64.58"));
        JSONObject fields = ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.edit"))
                .findFirst().get().jsonParam("params").getJSONObject("data").getJSONObject("product_c1").getJSONObject("fields");
        assertEquals("UPDATE_QUANTITY", fields.getString("operationType"));

        // refused: only two totes are left by now, the server refuses a third; the row rolls back
        ServerStandIn.get().data.product("1005").put("stock", 2);
        viewWithText(row(root, "Woven Tote Bag"), "+").performClick();
        await(() -> edits() == 2);
        await(() -> "2".equals(quantity(root, "Woven Tote Bag")));
        assertEquals("2", quantity(root, "Woven Tote Bag"));
        assertTrue(texts(root).contains("Checkout (4)"));

        // delete: asks first
        viewWithText(row(root, "Summer Floral Dress"), "Delete").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, edits());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(root).contains("Checkout (2)"));
        assertFalse(texts(root).contains("Summer Floral Dress"));

        // the unavailable-items notice removes every sold-out line
        assertTrue(texts(root).contains("Leather Sandals"));
        viewWithText(row(root, "1 unavailable item"), "Delete").performClick();
        await(() -> !texts(root).contains("Leather Sandals"));
        assertFalse(texts(root).contains("1 unavailable item"));
        assertTrue(texts(root).contains("Checkout (2)"));
    }

    /** A row that showed a deletable product, bound again for a product without a delete action, offers no Delete. */
    @Test
    public void aRowBoundAgainOffersDeleteOnlyWhenTheProductHasIt() throws Exception {
        Activity bag = openBagWithTheTote();
        View root = bag.getWindow().getDecorView();
        View tote = row(root, "Woven Tote Bag");
        BagNativeViewHolder<?> holder = (BagNativeViewHolder<?>) ((RecyclerView) tote.getParent()).getChildViewHolder(tote);

        // the same product as the server sends it with the move to the wish list as its only action
        IDMComponent shown = holder.getCurrentComponent();
        JSONObject data = JSON.parseObject(shown.getData().toJSONString());
        data.getJSONObject("fields").getJSONArray("actions").removeIf(action -> "DELETE".equals(((JSONObject) action).getString("operate")));
        holder.bind(new ProductComponent(new DMComponent("product_c9", data, shown.getContainerType(), shown.getContainerInfo())));
        assertTrue(texts(tote).contains("Move to wishlist"));
        assertNull(viewWithText(tote, "Delete"));
    }

    /** A quantity typed past the integer range is cut to the stock left, and confirming sends that. */
    @Test
    public void aQuantityTypedPastTheIntegerRangeIsCutToTheStockLeft() throws Exception {
        Activity bag = openBagWithTheTote();
        View root = bag.getWindow().getDecorView();
        row(root, "Woven Tote Bag").findViewById(com.welteria.welteria.R.id.et_quantity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(com.welteria.welteria.R.id.et_dialog_quantity);
        field.setText("99999999999");
        String most = field.getText().toString();
        assertNotEquals("99999999999", most);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> most.equals(quantity(root, "Woven Tote Bag")));
        assertEquals(most, quantity(root, "Woven Tote Bag"));
    }

    /** Signs in and opens the bag, once it shows the tote's row. */
    private static Activity openBagWithTheTote() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        await(() -> row(bag.getWindow().getDecorView(), "Woven Tote Bag") != null);
        return bag;
    }

    /** The row's product as the server sent it, with one field changed, as a newer answer would bring it. */
    private static ProductComponent changed(IDMComponent shown, String field, Object value) {
        JSONObject data = JSON.parseObject(shown.getData().toJSONString());
        data.getJSONObject("fields").put(field, value);
        return new ProductComponent(new DMComponent("product_c9", data, shown.getContainerType(), shown.getContainerInfo()));
    }

    /** A row bound to another product while the server refuses its change keeps showing the other product's quantity. */
    @Test
    public void aRowBoundAgainIsNotRolledBackByTheProductItShowedBefore() throws Exception {
        Activity bag = openBagWithTheTote();
        View root = bag.getWindow().getDecorView();
        View tote = row(root, "Woven Tote Bag");
        IDMComponent shown = holderOf(tote).getCurrentComponent();
        JSONObject five = JSON.parseObject("{\"current\":5,\"min\":1,\"max\":9,\"editable\":true}");

        // the totes are sold out, so the server refuses one less; before it answers, the row is bound to a product with 5
        JSONObject stock = ServerStandIn.get().data.product("1005");
        int left = stock.getIntValue("stock");
        stock.put("stock", 0);
        tote.findViewById(com.welteria.welteria.R.id.bt_quantity_minus).performClick();
        holderOf(tote).bind(changed(shown, "quantity", five));
        await(() -> !shown.getFields().containsKey("operationType"));
        stock.put("stock", left);
        assertEquals("5", ((EditText) tote.findViewById(com.welteria.welteria.R.id.et_quantity)).getText().toString());
    }

    /** A row bound to another product no longer follows the earlier product's checked state. */
    @Test
    public void aRowBoundAgainLetsGoOfTheEarlierProductsCheckedState() throws Exception {
        Activity bag = openBagWithTheTote();
        View root = bag.getWindow().getDecorView();
        BagNativeViewHolder<?> holder = holderOf(row(root, "Woven Tote Bag"));
        IDMComponent shown = holder.getCurrentComponent();
        ProductComponent first = changed(shown, "title", "Woven Tote Bag, large");
        holder.bind(first);
        assertTrue(first.getCheckedLiveData().hasObservers());

        holder.bind(new ProductComponent(shown));
        assertFalse(first.getCheckedLiveData().hasObservers());
    }

    /** A row bound in edit mode after a normal bind opens no product page from its image. */
    @Test
    public void aRowBoundInEditModeOpensNoProductFromItsImage() throws Exception {
        Activity bag = openBagWithTheTote();
        View root = bag.getWindow().getDecorView();
        View tote = row(root, "Woven Tote Bag");
        ProductComponent editing = changed(holderOf(tote).getCurrentComponent(), "itemUrl", "https://www.shop.example/item/1002.html");
        editing.setEditMode(true);
        holderOf(tote).bind(editing);
        tote.findViewById(com.welteria.welteria.R.id.product_image_container).performClick();
        assertNull(shadowOf(bag).getNextStartedActivity());
    }
}
