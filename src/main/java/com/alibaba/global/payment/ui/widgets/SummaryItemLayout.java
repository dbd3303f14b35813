/*
 * Shows one title and value row from an OrderSummaryItem. A null item clears both texts. An item
 * whose itemType is exactly "promotion" also gets a value color parsed from a hex string, with any
 * parse failure caught and printed.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.R;
import com.alibaba.global.payment.ui.pojo.OrderSummaryItem;

/**
 * 每个Summary项数值layout视图视图
 */
public class SummaryItemLayout extends FrameLayout {

    private TextView titleView;
    private TextView valueView;

    public SummaryItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public SummaryItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SummaryItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.summery_item_layout, this, true);
        titleView = findViewById(R.id.summary_item_title_tv);
        valueView = findViewById(R.id.summary_item_value_tv);
    }

    public void setData(OrderSummaryItem orderSummaryItem) {
        if (null == orderSummaryItem) {
            titleView.setText(null);
            valueView.setText(null);
        } else {
            titleView.setText(orderSummaryItem.title);
            valueView.setText(orderSummaryItem.value);
            // Other item types leave the value color as it already is. The comparison is
            // case-sensitive and skips a null type.
            if(null != orderSummaryItem.itemType){
                if(orderSummaryItem.itemType.equals("promotion")){
                    //意味着需要特殊处理
                    try {
                        int color = Color.parseColor("#FF0040");
                        valueView.setTextColor(color);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
