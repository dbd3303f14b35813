package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.res.ids2.ColorRes2;
import com.pelbetra.detail.ProductDetailActivity;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page shows the server's floors under its buttons; its banner leads to the page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ResultFloorsTest {

    @Test
    public void resultPageShowsItsFloorsAndTheBannerLeadsOn() throws Exception {
        PaySdkTestEnv.signIn();
        Activity page = PaySdkTestEnv.open("https://m.shop.example/app/pay_result.html?pmntId=demo-token&method=CARD&status=UNPAID");
        View root = page.getWindow().getDecorView();
        String last = "Questions about this payment? Contact us from My orders.";
        // Await never fails by itself; the assertions below report a timeout.
        await(() -> texts(root).contains(last));
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains(last));
        assertTrue(texts.toString(), texts.contains("Order details"));
        // Both lines sit in one text view, joined by a newline.
        assertTrue(texts.toString(), texts.contains("Order 8000001: USD 25.98\nSee the order"));
        assertTrue(texts.toString(), texts.contains("Your bank may take a few minutes to confirm a payment."));
        assertTrue(texts.toString(), texts.contains("Coupons for your next order"));
        assertTrue(texts.toString(), texts.contains("USD 3.00 off"));
        assertTrue(texts.toString(), texts.contains("On orders over USD 30.00"));
        assertTrue(texts.toString(), texts.contains("We accept"));
        assertTrue(texts.toString(), texts.contains("Payments are encrypted and secure"));

        // the payment icons, the image and the banner's picture come from the server's image files
        await(() -> loaded(root).size() == 5);
        // The count is exact: a sixth matching picture fails the test as surely as a missing one.
        assertEquals(5, loaded(root).size());

        View banner = null;
        // The banner is the clickable picture carrying the tagKeyRes tag; if several match, the
        // last one is tapped.
        for (ImageView image : views(root, ImageView.class)) {
            if (image.getTag(ColorRes2.tagKeyRes) != null && image.hasOnClickListeners()) banner = image;
        }
        assertNotNull("no banner picture to tap", banner);
        banner.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getDataString(), next.getDataString().startsWith("https://www.storefront.example/item/1001.html"));
    }

    /** The icon list's icons, the image floor's image (40dp high) and the banner's page picture, once drawn. */
    private static List<ImageView> loaded(View root) {
        // 40dp in whole pixels: at density 2.0 that is 80 px. The image floor is recognised by
        // this height alone.
        int imageHeight = Math.round(40 * root.getResources().getDisplayMetrics().density);
        List<ImageView> out = new ArrayList<>();
        for (ImageView image : views(root, ImageView.class)) {
            boolean floorImage = image.getId() == com.welteria.welteria.R.id.payment_ultron_view_icon_list_icon
                    || image.getLayoutParams().height == imageHeight
                    || image.getTag(ColorRes2.tagKeyRes) != null;
            // A picture whose drawable is not set yet is not counted, so the caller can wait for
            // the number to grow.
            if (floorImage && image.getDrawable() != null) out.add(image);
        }
        return out;
    }
}
