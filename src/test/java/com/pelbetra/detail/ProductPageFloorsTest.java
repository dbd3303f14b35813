package com.pelbetra.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.pelbetra.detail.sku.ProductSKUActivity;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.welteria.preview.ProductPicPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.detail.model.DetailIds;
import app.sku.detail.res.IdRes;
import detail.floor.spec.SpecInfoView;
import server.ServerStandIn;

import static com.pelbetra.detail.ProductPageTest.idle;
import static com.pelbetra.detail.ProductPageTest.texts;
import static com.pelbetra.detail.SkuChoiceTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page's floors as a user meets them: the gallery opens the picture preview and turns
 * to the picture the preview ends on; the service and spec floors open their sheets with the
 * server's lines; add-to-bag without a chosen SKU opens the picker; the page, its floors and its
 * buttons are tracked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ProductPageFloorsTest {

    @Before
    public void signIn() {
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
    }

    /**
     * Returns the controller and not only the activity, so a test can drive the lifecycle (pause)
     * later.
     */
    private static ActivityController<ProductDetailActivity> open(String id) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/" + id + ".html"));
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The view itself or its nearest ancestor that takes clicks. */
    private static View clickable(View view) {
        // Precondition: the view or one of its ancestors has a click listener. Above the topmost
        // view the parent is no longer a View.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search; returns the first RecyclerView found, or null if there is none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> hits() {
        List<String> out = new ArrayList<>();
        // Each sent hit is flattened to its map's text, so callers match on substrings of keys and
        // values.
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            out.add(hit.toString());
        }
        return out;
    }

    /**
     * True only when a single hit contains every part; parts spread over different hits do not
     * count.
     */
    private static boolean hit(String... parts) {
        for (String hit : hits()) {
            boolean all = true;
            for (String part : parts) {
                all &= hit.contains(part);
            }
            if (all) return true;
        }
        return false;
    }

    @Test
    public void galleryTapOpensThePreviewAndTheIndexThatComesBackTurnsThePager() throws Exception {
        ProductDetailActivity page = open("1001").get();
        ViewPager2 pager = page.findViewById(DetailIds.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pictures = (RecyclerView) pager.getChildAt(0);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The preview is started for a result, so the index it ends on comes back to the page.
        Intent preview = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ProductPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens on the tapped picture, index 0.
        assertEquals(0, preview.getIntExtra("pos", -1));

        // the preview was left on the third picture
        shadowOf(page).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("pos", 2));
        idle();
        assertEquals(2, pager.getCurrentItem());
        // a preview closed without a result leaves the pager where it is
        shadowOf(page).receiveResult(preview, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void serviceAndSpecFloorsOpenTheirSheetsWithTheServersLines() throws Exception {
        ProductDetailActivity page = open("1001").get();
        View decor = page.getWindow().getDecorView();

        clickable(withText(decor, "Free returns · Buyer protection")).performClick();
        idle();
        DialogFragment service = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TitleListFloatingDialog");
        assertNotNull(service);
        // the sheet's list, laid out as the window would
        RecyclerView list = recycler(service.getDialog().getWindow().getDecorView());
        // A RecyclerView adds its row views only when it is laid out, so without this it would
        // hold no texts.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> lines = texts(list, new ArrayList<>());
        assertTrue(lines.toString(), lines.contains("Free returns"));
        assertTrue(lines.toString(), lines.contains("Buyer protection"));
        service.dismiss();
        idle();

        clickable(withText(decor, "Specifications")).performClick();
        idle();
        SpecInfoView spec = null;
        // The spec sheet is a child fragment of one of the page's fragments, so the search goes
        // one level down.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof SpecInfoView) spec = (SpecInfoView) child;
            }
        }
        assertNotNull(spec);
        lines = texts(spec.getDialog().getWindow().getDecorView(), new ArrayList<>());
        // The check does not depend on order; only the names and values have to be present.
        assertTrue(lines.toString(), lines.containsAll(java.util.Arrays.asList("Material", "Cotton", "Season", "Summer")));
    }

    @Test
    public void addToBagWithoutAChosenSkuOpensThePicker() throws Exception {
        // a product with colours and sizes: nothing chosen yet
        ProductDetailActivity page = open("1001").get();
        page.findViewById(IdRes.tv_add_to_cart).performClick();
        idle();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ProductSKUActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("1001", picker.getStringExtra("productId"));
        // The picker is told it was opened from add-to-bag.
        assertEquals("pdp_addToBag", picker.getStringExtra("pageFrom"));
    }

    @Test
    public void pageFloorsAndButtonsAreTracked() throws Exception {
        UTTracker ut = UTAnalytics.getInstance().getDefaultTracker();
        ActivityController<ProductDetailActivity> controller = open("1002");
        ProductDetailActivity page = controller.get();
        // The tracker's current page is set as soon as the page opens.
        assertEquals("Page_Detail", ut.getCurrentPage());
        // floors asking to be monitored report their exposure with their module name
        assertTrue(hits().toString(), hit("GOPDetailCompExp", "headerImage"));

        page.findViewById(IdRes.tv_add_to_cart).performClick();
        idle();
        assertTrue(hits().toString(), hit("Page_Detail", "AddToBag", "1002"));
        page.findViewById(IdRes.tv_add_to_wish).performClick();
        idle();
        assertTrue(hits().toString(), hit("Page_Detail", "AddWishList"));

        // leaving the page sends the floors seen and the page view with its product
        controller.pause();
        idle();
        assertTrue(hits().toString(), hit("Detail_productTitle_Exposure"));
        assertTrue(hits().toString(), hit("PAGE=Page_Detail", "EVENTID=2001", "product_id=1002"));
    }
}
