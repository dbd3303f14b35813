package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welteria.common.uikit.impl.ALKToolBar;
import com.welteria.preview.ProductPicPreviewActivity;
import com.welteria.preview.adapter.PreviewImageItem;
import com.welteria.preview.adapter.PreviewImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.base.AppGlobals;
import app.image.base.ImageManager;
import app.image.res.ErrorPlaceholder;
import app.image.glide.okhttp.ImageClientFactory;
import app.image.glide.okhttp.OkHttpClientProvider;
import app.preview.PreviewImageContract;
import kotlin.Pair;

/**
 * The picture preview the detail page opens: pages with an "n/N" title in ALKToolBar, whose back
 * button closes the page; the contract hands the start position in and reads the last one back.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndChromeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.setAppContext(app);
        // As the launcher's Painter task does (it waits for the Network task, not in the app yet).
        ImageManager.init(app, new ImageClientFactory(app), new OkHttpClientProvider());
        ImageManager.setPlaceholderRes(ErrorPlaceholder.placeholder);
    }

    private ActivityController<ProductPicPreviewActivity> open(int pos) {
        PreviewImages images = new PreviewImages(Arrays.asList(
                new PreviewImageItem("http://127.0.0.1:9/a.jpg"),
                new PreviewImageItem("http://127.0.0.1:9/b.jpg"),
                new PreviewImageItem("http://127.0.0.1:9/c.jpg")));
        Intent intent = new PreviewImageContract().createIntent(app, new Pair<>(pos, images));
        return Robolectric.buildActivity(ProductPicPreviewActivity.class, intent).setup();
    }

    private String title(Activity activity) {
        ALKToolBar toolbar = activity.findViewById(com.welteria.welteria.R.id.alg_topBar);
        return toolbar.getTitleView().getText().toString();
    }

    @Test
    public void showsTheGivenPictureAndCountsThePages() {
        ProductPicPreviewActivity activity = open(1).get();
        ViewPager pager = activity.findViewById(com.welteria.welteria.R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(activity));

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title(activity));
        assertNotNull(pager.findViewWithTag("2_img"));

        // Going back maps the shared picture to the current page and hands its position back.
        SharedElementCallback callback = ReflectionHelpers.getField(activity, "mEnterTransitionListener");
        Map<String, View> shared = new HashMap<>();
        callback.onMapSharedElements(new ArrayList<>(Collections.singletonList("img")), shared);
        assertSame(pager.findViewWithTag("2_img"), shared.get("img"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("pos", -1));
    }

    @Test
    public void backButtonClosesThePage() {
        ProductPicPreviewActivity activity = open(0).get();
        View back = activity.findViewById(com.welteria.welteria.R.id.backButton);
        assertNotNull(back);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinchingThePictureKeepsThePageOpen() {
        ProductPicPreviewActivity activity = open(0).get();
        View img = activity.findViewById(com.welteria.welteria.R.id.view_pager).findViewWithTag("0_img");
        int[] at = new int[2];
        img.getLocationInWindow(at);
        float x = at[0] + img.getWidth() / 2f, y = at[1] + img.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // two fingers spread apart vertically, then lift one after the other
        float[][] steps = {{-50, 50}, {-100, 100}, {-150, 150}};
        touch(activity, t, MotionEvent.ACTION_DOWN, x, y + steps[0][0]);
        touch(activity, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y + steps[0][0], y + steps[0][1]);
        for (float[] s : steps) touch(activity, t += 16, MotionEvent.ACTION_MOVE, x, y + s[0], y + s[1]);
        touch(activity, t += 16, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y + steps[2][0], y + steps[2][1]);
        touch(activity, t + 16, MotionEvent.ACTION_UP, x, y + steps[2][0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("lifting the fingers after a zoom does not close the preview", activity.isFinishing());
    }

    private static void touch(Activity activity, long time, int action, float x, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = ys[i];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(time, time, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void contractReadsThePositionOnlyFromAnOkResult() {
        PreviewImageContract contract = new PreviewImageContract();
        assertEquals(2, (int) contract.parseResult(Activity.RESULT_OK, new Intent().putExtra("pos", 2)));
        assertEquals(-1, (int) contract.parseResult(Activity.RESULT_CANCELED, new Intent().putExtra("pos", 2)));
        assertEquals(-1, (int) contract.parseResult(Activity.RESULT_OK, null));
    }
}
