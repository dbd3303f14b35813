/*
 * Shows a description item as a title row with an optional toggle icon and an HTML content block
 * that can be expanded or collapsed. bind stores the item, decides whether the toggle is shown and
 * starts expanded only when it is not, then calls updateTitle and updateContent. The toggle
 * listener flips the expanded flag and calls the same two methods. Both read the shared item, the
 * expanded flag and the views found once in the constructor, so bind must run with a non-null item
 * before any toggle.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.pojo.DescriptionItem;

import app.res.ids2.DrawableIds;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

public class PaymentDescriptionItemLayout extends FrameLayout {

    private DescriptionItem item;
    private boolean showToggle;
    private boolean expanded;

    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView iconView;
    private HtmlImageTextContainer contentView;
    private View detailsView;
    private View separatorView;

    public PaymentDescriptionItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public PaymentDescriptionItemLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentDescriptionItemLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        onViewsReady();
    }

    private void onViewsReady() {
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.descriptionItem, this, true);
        titleLayout = findViewById(ViewIds.titleLayout);
        titleView = findViewById(ViewIds.title);
        iconView = findViewById(ViewIds.toggleIcon);
        contentView = findViewById(ViewIds.htmlContent);
        detailsView = findViewById(ViewIds.contentDetails);
        separatorView = findViewById(ViewIds.contentSeparator);
    }

    /**
     * When collapsed the HTML is cleared and the details and separator are hidden; when expanded
     * they are shown only if the item has non-empty content.
     */
    private void updateContent() {
        boolean empty;
        if (expanded) {
            empty = TextUtils.isEmpty(item.content);
            contentView.setHtml(item.content);
        } else {
            empty = true;
            contentView.setHtml(null);
        }

        if (empty) {
            detailsView.setVisibility(GONE);
            separatorView.setVisibility(GONE);
        } else {
            detailsView.setVisibility(VISIBLE);
            separatorView.setVisibility(VISIBLE);
        }
    }

    private void updateTitle() {
        if (TextUtils.isEmpty(item.title)) {
            // Null or empty titles become an empty string, so the SpannableString below is built
            // from non-null text; this writes back into the bound item.
            item.title = "";
        }
        // The title is bold when expanded and normal when collapsed, and the icon changes to
        // match; the spanned string set last is what is shown.
        SpannableString titleString = new SpannableString(item.title);
        if (expanded) {
            iconView.setImageResource(DrawableIds.iconExpanded);
            titleView.setText(item.title);
            titleString.setSpan(new StyleSpan(Typeface.BOLD), 0, titleString.length(), 0);
        } else {
            iconView.setImageResource(DrawableIds.iconCollapsed);
            titleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, titleString.length(), 0);
        }
        titleView.setText(titleString);
    }

    public void bind(DescriptionItem item, boolean showToggle) {
        this.item = item;
        this.showToggle = showToggle;
        // Without a toggle the content has no way to open, so it is shown expanded; with a toggle
        // it starts collapsed.
        expanded = !showToggle;

        // A null item hides the whole view and skips the updates, which would otherwise read its
        // fields.
        if (this.item == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (this.showToggle) {
            iconView.setVisibility(VISIBLE);
            iconView.setOnClickListener(toggleListener);
        } else {
            iconView.setVisibility(GONE);
        }

        // The title row is hidden for an empty title, while the icon and content are still
        // updated.
        titleLayout.setVisibility(TextUtils.isEmpty(this.item.title) ? GONE : VISIBLE);
        updateTitle();
        updateContent();
    }

    private OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            expanded = !expanded;
            updateTitle();
            updateContent();
        }
    };

}
