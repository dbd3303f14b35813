/*
 * Shows a payment failure message with an image, title, content text and an action button.
 * initView runs from the constructors, inflates the layout once, fills in the default title and
 * button text from string resources, and adds the inflated tree as this frame's only child. The
 * setters then replace texts, and the button forwards taps to the listener stored by
 * setButtonClickListener.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ids2.LayoutRes2;
import app.res.ids2.StringIds;
import app.res.ids2.ViewIds;

public class PaymentFailedView extends FrameLayout {

    private TextView titleView, contentView, buttonView;
    private void initView() {

        final View view = LayoutInflater.from(getContext()).inflate(LayoutRes2.paymentFailed, null);
        final ImageView failedImg = (ImageView) view.findViewById(ViewIds.failedImage);
        titleView = view.findViewById(ViewIds.title);
        contentView = view.findViewById(ViewIds.contentText);
        buttonView = view.findViewById(ViewIds.actionButton);

        titleView.setText(StringIds.paymentFailedTitle);
        buttonView.setText(StringIds.paymentFailedButton);
        // The listener field is read on each tap, so a listener set after construction still
        // receives clicks; with none the tap is ignored.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonClickListener!=null){
                    buttonClickListener.onClick(v);
                }
            }
        });

        this.addView(view);
    }

    public PaymentFailedView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PaymentFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private OnClickListener buttonClickListener;

    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setTitleText(String title) {
        // A null or empty title restores the default failure title rather than leaving it blank.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        } else {
            titleView.setText(StringIds.paymentFailedTitle);
        }
    }
}
