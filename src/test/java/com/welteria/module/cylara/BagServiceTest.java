package com.welteria.module.cylara;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welteria.common.uikit.impl.ALKToolBar;
import com.welteria.module.cylara.service.AddBagResult;
import com.welteria.module.cylara.service.ICylaRaService;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.service.ServiceLocator;
import cylara.callback.AddBagCallback;
import cylara.callback.ProgressCallback;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The bag service other parts call, and the toolbar's bag badge that follows its count. */
@RunWith(RobolectricTestRunner.class)
public class BagServiceTest {

    @Test
    public void addingAndCountingFollowTheBadge() throws Exception {
        CartTestEnv.signIn();
        ICylaRaService bagService = ServiceLocator.getServiceInstance(ICylaRaService.class);
        assertNotNull(bagService);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The toolbar is built in code with no attribute set. The count and badge views are looked
        // up only after addCloseButton.
        ALKToolBar toolbar = new ALKToolBar(page, null);
        page.setContentView(toolbar);
        toolbar.addCloseButton();
        TextView count = toolbar.findViewById(R.id.count_text);
        View badge = toolbar.findViewById(R.id.rectangle_7532326);
        // the badge asks the service for the count when bound: 2 + 1 (the sold-out line is not counted)
        await(() -> "3".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(count.isShown());

        // as the product page adds one: the count goes to the badge by the count broadcast
        AtomicReference<AddBagResult> added = new AtomicReference<>();
        // The callback and the badge update arrive separately, by the result and by the count
        // broadcast, so the wait covers both.
        bagService.addItems(Collections.singletonMap("addItems", "[{\"quantity\":1,\"itemId\":1002,\"skuId\":\"1002-1\"}]"),
                new AddBagCallback() {
                    @Override
                    public void onResult(AddBagResult result) {
                        added.set(result);
                    }
                });
        await(() -> added.get() != null && "4".contentEquals(count.getText()));
        assertTrue(added.get().isSuccess());
        assertEquals("4", count.getText().toString());

        // a product without stock is refused
        added.set(null);
        // 1004 has no stock on the server, so the add is refused. The badge is not checked here.
        bagService.addItems(Collections.singletonMap("addItems", "[{\"quantity\":1,\"itemId\":1004}]"),
                new AddBagCallback() {
                    @Override
                    public void onResult(AddBagResult result) {
                        added.set(result);
                    }
                });
        await(() -> added.get() != null);
        assertFalse(added.get().isSuccess());

        // more than 99 shows 99+
        ServerStandIn.get().data.object("cart").getJSONObject("bags").getJSONArray("1001").getJSONObject(0).put("quantity", 120);
        // The first line goes to 120. With the tote's 2 and the one added above, the bag holds 120
        // + 2 + 1 = 123.
        AtomicInteger progress = new AtomicInteger();
        bagService.getBagCount(new ProgressCallback() {
            @Override
            public void onProgress(int value) {
                progress.set(value);
            }
        });
        await(() -> "99+".contentEquals(count.getText()));
        // The callback gets the uncapped count, and only the badge caps it at "99+".
        assertEquals(123, progress.get());
        assertEquals("99+", count.getText().toString());
    }
}
