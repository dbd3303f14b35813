package com.welteria.module.placeorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.placeorder.component.FloorNode;
import kotlin.Unit;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place order: the order is created and the cashier opens with its token and amount; the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PlaceOrderSubmitTest {

    @Test
    public void placeOrderOpensTheCashierWithTheOrdersToken() throws Exception {
        OrderTestEnv.signIn();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();
        View root = page.getWindow().getDecorView();
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_on_bag_need_update"));

        viewWithText(root, "Place order").performClick();
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getDataString(), next.getDataString().matches(
                "https://www\\.shop\\.example/trade/secondpayment\\.htm\\?cashierRequestToken=pay-[^&]+&ultronVersion=3\\.0(&.*)?"));
        assertTrue(next.getBooleanExtra("fromPlaceOrder", false));
        // the bag is told to reload: the ordered lines have left it
        assertEquals(List.of("action_on_bag_need_update"), broadcasts);
        // the cashier opens for the order just placed
        next.setPackage(page.getPackageName());
        String cashierClass = page.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        Activity cashier = Robolectric.buildActivity(Class.forName(cashierClass).asSubclass(Activity.class), next).setup().get();
        View cashierRoot = cashier.getWindow().getDecorView();
        await(() -> OrderTestEnv.texts(cashierRoot).contains("Pay now"));
        assertTrue(OrderTestEnv.texts(cashierRoot).toString(), OrderTestEnv.texts(cashierRoot).stream()
                .anyMatch(text -> text.matches("Order 80000\\d+: USD \\d+\\.\\d\\d")));
    }

    @Test
    public void aFloorWithNothingOfItsOwnToCollectAddsNoErrorCodeToTheOrder() {
        // a plain floor, as the page's component filter makes for a native component
        FloorNode floor = new FloorNode(new DMComponent("app_buy_tips_1", new JSONObject(), "native", null));
        List<Object> collected = new ArrayList<>();
        floor.collectData((success, data) -> {
            collected.add(success);
            collected.add(data == null ? null : data.get("errorCode"));
            return Unit.INSTANCE;
        });

        assertEquals(Arrays.asList(true, null), collected);
    }
}
