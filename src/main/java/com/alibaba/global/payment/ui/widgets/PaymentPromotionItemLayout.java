/*
 * Shows one promotion card for a promotion item in either a full-screen or a right-part layout and
 * opens the item's action when the card is tapped. setData parses the style from the item's
 * promotion type, inflates the matching layout only when the style changes, looks up its child
 * views and fills them in; setMyViewWidth stores the width the host reports. applyWidthMargin is
 * called from both setData and setMyViewWidth, so the margin is applied whichever arrives last.
 * Image loading and navigation go through the static holders in ImageLoaderHolder and are skipped
 * when those are null.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.pojo.PromotionItem;

import app.bridge.ImageLoaderHolder;
import app.bridge.Navigator;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

public class PaymentPromotionItemLayout extends FrameLayout {

    /**
     * The string value is what the item's promotion type is compared against.
     */
    public enum PromotionStyle {
        FULL_SCREEN("0"), RIGHT_PART("1");

        private String value;

        PromotionStyle(String value) {
            this.value = value;
        }

        @NonNull
        public static PromotionStyle parseStyle(String styleValue) {
            // Comparing from the constant side lets a null style value fall through to
            // FULL_SCREEN, as does any value other than the right-part one.
            if (RIGHT_PART.value.equals(styleValue)) {
                return RIGHT_PART;
            }

            return FULL_SCREEN;
        }
    }

    private PromotionItem item;
    private PromotionStyle style;
    private int viewWidth;

    private FrameLayout container;
    private TextView denominationView;
    private TextView thresholdView;
    private TextView validityView;
    private ImageView backgroundView;

    /**
     * The whole card is the tap target; taps do nothing when the item has no action or no
     * navigator is available.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item != null && !TextUtils.isEmpty(item.action)) {
                Navigator navigator = ImageLoaderHolder.navigator;
                if (navigator != null) {
                    navigator.navigate(getContext(), item.action, null, null);
                }
            }
        }
    };

    // In the right-part style the container is offset by about a quarter of the view width
    private void applyWidthMargin() {
        // Skipped until a positive width is known and a right-part layout is inflated; the style
        // check also keeps the container lookup from running before any layout exists.
        if (viewWidth <= 0) {
            return;
        }

        if (style == null || style != PromotionStyle.RIGHT_PART) {
            return;
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // With a width of 400, 400 × 0.26 = 104, and adding 0.5 before truncating rounds
                // to the nearest pixel, giving 104; the same value is set as start margin and left
                // margin.
                layoutParams.setMarginStart((int) (viewWidth * 0.26f + 0.5f));
            }
            layoutParams.leftMargin = (int) (viewWidth * 0.26f + 0.5f);
            container.setLayoutParams(layoutParams);
        }
    }

    private void loadImage(String url, ImageView view) {
        if (view == null || ImageLoaderHolder.imageLoader == null) {
            return;
        }

        // An empty URL passes null to the loader; updateViews only calls this with a non-empty
        // URL.
        if (TextUtils.isEmpty(url)) {
            ImageLoaderHolder.imageLoader.displayImage(view, null);
        } else {
            ImageLoaderHolder.imageLoader.displayImage(view, url);
        }
    }

    private void updateViews() {
        if (this.item == null) {
            this.removeAllViews();
            return;
        }

        // Each text view is hidden when its field is empty so no blank row takes space.
        denominationView.setText(this.item.denomination);
        denominationView.setVisibility(
                TextUtils.isEmpty(this.item.denomination) ? GONE : VISIBLE
        );

        thresholdView.setText(this.item.threshold);
        thresholdView.setVisibility(
                TextUtils.isEmpty(this.item.threshold) ? GONE : VISIBLE
        );

        validityView.setText(this.item.termOfValidity);
        validityView.setVisibility(
                TextUtils.isEmpty(this.item.termOfValidity) ? GONE : VISIBLE
        );

        if (TextUtils.isEmpty(this.item.backgroundPictureUrl)) {
            backgroundView.setVisibility(GONE);
        } else {
            backgroundView.setVisibility(VISIBLE);
            loadImage(this.item.backgroundPictureUrl, backgroundView);
        }
    }

    public PaymentPromotionItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public PaymentPromotionItemLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentPromotionItemLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PromotionItem item) {
        setOnClickListener(clickListener);

        this.item = item;
        if (this.item == null) {
            // Clearing the style forces the next non-null item to inflate a layout again, since
            // the old children are removed here.
            this.style = null;
            this.removeAllViews();
            return;
        }

        PromotionStyle style = PromotionStyle.parseStyle(this.item.promotionType);
        // The same style reuses the inflated views and only refreshes their contents.
        if (style == this.style) {
            updateViews();
            return;
        }

        this.style = style;
        this.removeAllViews();

        if (this.style == PromotionStyle.FULL_SCREEN) {
            LayoutInflater.from(getContext()).inflate(LayoutRes2.promotionFullScreen, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(LayoutRes2.promotionRightPart, this, true);
        }

        container = findViewById(ViewIds.promotionContainer);
        denominationView = findViewById(ViewIds.denomination);
        thresholdView = findViewById(ViewIds.threshold);
        validityView = findViewById(ViewIds.termOfValidity);
        backgroundView = findViewById(ViewIds.backgroundImage);

        updateViews();
        // The margin is applied after inflating because the new container starts from its layout
        // file's own params.
        applyWidthMargin();
    }

    public void setMyViewWidth(int width) {
        if (viewWidth == width) {
            return;
        }
        viewWidth = width;
        applyWidthMargin();
    }

}
