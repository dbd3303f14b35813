/*
 * Lays out every item of a payment adapter as stacked vertical children without recycling. refresh
 * clears all children, then asks the adapter for each item's view and binds it, so setAdapter must
 * be called before refresh.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.payment.floor.model.base.FloorViewModel;
import payment.ui.adapter.PaymentAdapter;

public class PaymentLinearContainerView extends LinearLayout {

    public PaymentAdapter adapter;

    public PaymentLinearContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentLinearContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setAdapter(PaymentAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh() {
        removeAllViews();
        populate();
    }

    private void populate() {
        final int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            final FloorViewModel vm = adapter.getItem(index);
            // No existing child is offered for reuse; the adapter supplies the view for each
            // position.
            View view = adapter.getView(index, null, this);

            // Views that already have a parent are not added again
            if (null == view.getParent()) {
                this.addView(view);
            }
            // Binding runs for every position, including views skipped by the parent check above.
            adapter.bindViewHolder(view, vm);
        }
    }
}
