package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.aliexpress.res.widget.iconfont.IconView;
import com.alibaba.felin.core.button.FelinPowerfulButton;
import com.alibaba.felin.core.countdown.FelinCountDownView;
import com.alibaba.felin.core.countdown.RichFloorCountDownView;
import com.alibaba.felin.core.text.CountDownView;
import com.welteria.common.uikit.algui.ALGIconView;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import app.cylara.widget.BindingIncludeIds;
import app.ui.binding.DialogActionsBinding;
import h.c.g.a.statusbar.StatusBarUtils;

/** Widgets can be inflated from layouts; binding layouts bind through the app's mapper; status bar padding. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void widgetsAreCreatedTheWayTheLayoutInflaterCreatesThem() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(activity);
        AttributeSet noAttrs = Robolectric.buildAttributeSet().build();
        String[] widgets = {
                "com.alibaba.felin.core.button.FelinPowerfulButton",
                "com.alibaba.felin.core.expanel.FelinExpansionPanelView",
                "com.alibaba.felin.core.viewgroup.RoundedRelativeLayout",
                "com.alibaba.felin.core.text.ExpandableTextView",
                "com.alibaba.felin.core.foreground.ForegroundFrameLayout",
                "com.alibaba.aliexpress.res.widget.rounded.RoundedTextView",
                "com.alibaba.aliexpress.res.widget.iconfont.IconView",
                "com.welteria.common.uikit.algui.ALGIconView",
        };
        for (String name : widgets) {
            assertNotNull(name, inflater.createView(name, null, noAttrs));
        }
        FelinPowerfulButton button = (FelinPowerfulButton) inflater.createView(widgets[0], null, noAttrs);
        assertEquals(Math.round(2 * activity.getResources().getDisplayMetrics().density), button.cornerRadius);
        IconView icon = (IconView) inflater.createView("com.alibaba.aliexpress.res.widget.iconfont.IconView", null, noAttrs);
        assertEquals(14 * activity.getResources().getDisplayMetrics().density, icon.iconSize, 0.01f);
    }

    @Test
    public void statusLayoutBindsThroughTheAppsMapper() {
        FrameLayout parent = new FrameLayout(activity);
        DialogActionsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), BindingIncludeIds.pageStatus, parent, true);
        binding.setPrimaryLabelText("No orders yet");
        binding.setPrimaryButtonText("");
        assertEquals("No orders yet", binding.primaryLabel.getText().toString());
        assertEquals(View.VISIBLE, binding.primaryLabel.getVisibility());
        assertEquals(View.GONE, binding.primaryButton.getVisibility());
    }

    @Test
    public void contentIsPaddedBelowTheStatusBar() {
        View content = new View(activity);
        StatusBarUtils.getInstance().setViewPaddingTop(content, activity);
        assertTrue(content.getPaddingTop() > 0);
        assertEquals(StatusBarUtils.getInstance().getStatusBarHeight(activity), content.getPaddingTop());
    }

    /** A wrap-content widget shown on screen takes its new size at the next layout after a size change. */
    private <T extends View> T shown(T view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void iconViewGrowsWithItsSize() {
        IconView icon = shown(new IconView(activity));
        icon.setSize(80);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, icon.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countDownViewGrowsWithItsTextSize() {
        CountDownView countDown = shown(new CountDownView(activity, Robolectric.buildAttributeSet().build()));
        int before = countDown.getMeasuredWidth();
        countDown.setTextSize(40);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before + " -> " + countDown.getMeasuredWidth(), countDown.getMeasuredWidth() > before);
        assertEquals(countDown.getTextWidth(), countDown.getMeasuredWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void richFloorCountDownViewGrowsWithItsTextSize() {
        RichFloorCountDownView countDown = shown(new RichFloorCountDownView(activity, Robolectric.buildAttributeSet().build()));
        int before = countDown.getMeasuredWidth();
        countDown.setTextSize(40);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before + " -> " + countDown.getMeasuredWidth(), countDown.getMeasuredWidth() > before);
    }

    @Test
    public void algIconViewTakesTheWidthOfItsNewDrawable() {
        ALGIconView icon = shown(new ALGIconView(activity, null));
        // twice as wide as high: drawn at the view's size in height, twice that in width
        ShapeDrawable wide = new ShapeDrawable();
        wide.setIntrinsicWidth(40);
        wide.setIntrinsicHeight(20);
        icon.setDrawable(wide);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * icon.getMeasuredHeight(), icon.getMeasuredWidth());
    }

    @Test
    public void algIconViewGrowsWithItsSize() {
        ALGIconView icon = shown(new ALGIconView(activity, null));
        icon.setSize(80);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, icon.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void felinCountDownViewGrowsWithItsTextSize() {
        FelinCountDownView countDown = shown(new FelinCountDownView(activity, Robolectric.buildAttributeSet().build()));
        int before = countDown.getMeasuredWidth();
        countDown.setTextSize(40);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before + " -> " + countDown.getMeasuredWidth(), countDown.getMeasuredWidth() > before);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countDownViewDrawsItsColonsAtItsTextSizeOnABackground() {
        CountDownView countDown = shown(new CountDownView(activity, Robolectric.buildAttributeSet().build()));
        countDown.setTextSize(40);
        countDown.setTextBackgroundColor(Color.RED);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Map<String, Float> sizes = new HashMap<>();
        countDown.draw(new Canvas(Bitmap.createBitmap(countDown.getWidth(), countDown.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sizes.put(text, paint.getTextSize());
            }
        });
        assertEquals(sizes.get("00"), sizes.get(":"));
    }
}
