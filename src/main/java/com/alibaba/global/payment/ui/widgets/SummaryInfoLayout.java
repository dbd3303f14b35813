/*
 * Shows a summary panel with a title, a close button and one SummaryItemLayout row per entry of an
 * OrderInfo's summaryList. setData rebuilds the rows, and a click on the close button is forwarded
 * to the CloseClickListener, if one is set.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.R;
import com.alibaba.global.payment.ui.pojo.OrderInfo;

/**
 * 弹窗提示layout
 */
public class SummaryInfoLayout extends FrameLayout {

    private ImageView closeButton;
    private LinearLayout summaryContainer;

    public SummaryInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public SummaryInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SummaryInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.summery_info_layout, this, true);
        TextView titleView = findViewById(R.id.summary_info_title_tv);
        closeButton = findViewById(R.id.summary_close_button);
        summaryContainer = findViewById(R.id.summary_info_item_container);
        // closeListener is read at click time, so it can be set at any point after construction.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                }
            }
        });

        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂时不处理
            }
        });
    }

    /**
     * 填充数据
     */
    public void setData(OrderInfo orderInfo) {
        // Old rows are removed first, so each call replaces the list, and a null or empty list
        // leaves the panel with no rows.
        summaryContainer.removeAllViews();
        if (null == orderInfo || null == orderInfo.summaryList || orderInfo.summaryList.isEmpty()) {
            return;
        }
        for (int i = 0; i < orderInfo.summaryList.size(); i++) {
            SummaryItemLayout summaryItemLayout = new SummaryItemLayout(getContext());
            summaryItemLayout.setData(orderInfo.summaryList.get(i));
            // Each row fills the container's width and is as tall as its content.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryContainer.addView(summaryItemLayout, param);
        }
    }

    //定义监听器，通知用户取消关闭
    public interface CloseClickListener {
        void onCloseClick();
    }

    private CloseClickListener closeListener;

    public void setOnCloseClickListener(CloseClickListener closeClickListener) {
        this.closeListener = closeClickListener;
    }
}
