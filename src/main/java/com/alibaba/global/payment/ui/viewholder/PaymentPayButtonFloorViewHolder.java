/*
 * Shows the pay button floor. The constructor finds the label view and makes the whole item
 * clickable, bindViewModel sets the label from the component, and a click calls the bound
 * component's onClick. Factory inflates the layout for a given parent.
 */
package com.alibaba.global.payment.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder;

import app.feature.config.ViewHolderCreator;
import app.res.ids2.ViewIds;
import app.res.ids2.LayoutRes2;
import app.payment.floor.actions.PayButtonComponent;

import org.jetbrains.annotations.NotNull;

public class PaymentPayButtonFloorViewHolder extends GBPaymentFloorViewHolder<PayButtonComponent> implements View.OnClickListener {

    public TextView buttonText;

    public PaymentPayButtonFloorViewHolder(@NotNull View itemView) {
        super(itemView);
        buttonText = itemView.findViewById(ViewIds.payButtonText);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindViewModel(@NotNull PayButtonComponent data) {
        buttonText.setText(data.getText());
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before any data is bound are ignored.
        if (mViewModel != null) {
            mViewModel.onClick();
        }
    }

    public static class Factory implements ViewHolderCreator<PaymentPayButtonFloorViewHolder> {
        @NotNull
        @Override
        public PaymentPayButtonFloorViewHolder create(@NotNull ViewGroup parent) {
            // Passing false for attachToRoot means the parent only supplies layout parameters, and
            // the container adds the view itself.
            return new PaymentPayButtonFloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.payButton, parent, false));
        }
    }
}
