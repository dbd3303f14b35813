package com.welteria.module.cylara;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiRequest;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.row;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static com.welteria.module.cylara.CartTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quantity dialog keeps the number within the item's limits; an item and the unavailable items
 * move to the wish list (the wish list shows them); the unavailable-items notice's redirect opens the
 * main screen's home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BagWishAndLimitsTest {

    /**
     * All edits in the order received, so the last element is the newest request.
     */
    private static List<ApiRequest> edits() {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.edit")).collect(Collectors.toList());
    }

    /** The fields of the component that the last edit carried. */
    private static JSONObject lastEdit() {
        List<ApiRequest> edits = edits();
        JSONObject params = edits.get(edits.size() - 1).jsonParam("params");
        // The params' operator field names the edited component, and its fields are read under
        // that key.
        return params.getJSONObject("data").getJSONObject(params.getString("operator")).getJSONObject("fields");
    }

    @Test
    public void quantityDialogClampsAndItemsMoveToTheWishList() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        await(() -> texts(root).contains("Checkout (3)"));

        // the dialog: 40 dresses are more than the 25 in stock, 0 is less than one
        row(root, "Summer Floral Dress").findViewById(R.id.et_quantity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText typed = dialog.findViewById(R.id.et_dialog_quantity);
        // The dialog rewrites the text as it is set: 40 is over the 25 in stock, so it becomes 25
        // and the tip shows. 0 becomes 1.
        typed.setText("40");
        assertEquals("25", typed.getText().toString());
        TextView tip = dialog.findViewById(R.id.tv_max_limit_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Only 25 left in stock", tip.getText().toString());
        typed.setText("0");
        assertEquals("1", typed.getText().toString());
        typed.setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 3 dresses + 2 totes = 5.
        await(() -> texts(root).contains("Checkout (5)"));
        assertEquals(3, lastEdit().getJSONObject("quantity").getIntValue("current"));

        // one item to the wish list
        // the text is drawn inside its clickable frame, which gets the tap
        ((View) viewWithText(row(root, "Woven Tote Bag"), "Move to wishlist").getParent()).performClick();
        await(() -> !texts(root).contains("Woven Tote Bag"));
        assertEquals("ADD_WISH_LIST", lastEdit().getString("operationType"));
        // Moving the tote takes its 2 out of the count: 5 - 2 = 3.
        assertTrue(texts(root).contains("Checkout (3)"));

        // the unavailable-items notice: its redirect only opens the home tab
        int sent = edits().size();
        viewWithText(row(root, "1 unavailable item"), "Shop more").performClick();
        assertTrue(CartTestEnv.opensHomeTab(shadowOf(bag).getNextStartedActivity()));
        assertEquals(sent, edits().size());

        // ... and its move takes every unavailable item to the wish list
        viewWithText(row(root, "1 unavailable item"), "Move to wishlist").performClick();
        await(() -> !texts(root).contains("Leather Sandals"));
        assertEquals("ADD_WISH_LIST", lastEdit().getString("operationType"));
        assertFalse(texts(root).contains("1 unavailable item"));
        // Only the unavailable items move; the dress stays in the bag.
        assertTrue(texts(root).contains("Summer Floral Dress"));

        // the wish list has the tote now
        Activity wishes = CartTestEnv.open("https://www.shop.example/wishlist.html");
        await(() -> texts(wishes.getWindow().getDecorView()).contains("Woven Tote Bag"));
        assertTrue(texts(wishes.getWindow().getDecorView()).contains("Woven Tote Bag"));
    }
}
