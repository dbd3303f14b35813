/*
 * Shows one operation button for a single button data item and reports taps back with that item.
 * setData rebuilds the children each time it gets a different object: it clears the frame, and
 * only when the data has both a redirect URL and text does it inflate the primary or the normal
 * button layout, set the label and attach the shared click listener. Taps go through that listener
 * to the registered OnItemClickListener, which may be set before or after setData.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.pojo.OperationButtonGroupData;

import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

public class OperationContentLayout extends FrameLayout {

    private OperationButtonGroupData.ButtonItemData data;
    private OnItemClickListener itemClickListener;

    public OperationContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public OperationContentLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationContentLayout(@NonNull Context context, @Nullable @SuppressWarnings("unused") AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(OperationButtonGroupData.ButtonItemData data) {
        // Only a reference comparison is made, so passing the same instance again does nothing,
        // even if its fields were changed in place.
        if (this.data == data) {
            return;
        }
        this.data = data;
        // Old children are cleared before the checks below, so null or incomplete data leaves the
        // frame empty.
        removeAllViews();

        if (this.data == null || TextUtils.isEmpty(this.data.redirectUrl) || TextUtils.isEmpty(this.data.text)) {
            return;
        }

        if (this.data.parseBtnStyle() == OperationButtonGroupData.BtnStyle.PRIMARY) {
            LayoutInflater.from(getContext()).inflate(LayoutRes2.operationPrimaryButton, this, true);
            TextView buttonView = findViewById(ViewIds.operationButton);
            buttonView.setText(this.data.text);
            buttonView.setOnClickListener(buttonClickListener);
        } else {
            LayoutInflater.from(getContext()).inflate(LayoutRes2.operationNormalButton, this, true);
            TextView buttonView = findViewById(ViewIds.operationButton);
            buttonView.setText(this.data.text);
            buttonView.setOnClickListener(buttonClickListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(OperationButtonGroupData.ButtonItemData buttonData);
    }

    /**
     * Reads data and itemClickListener at click time, so it reports the latest bound item; with no
     * listener the tap is ignored.
     */
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data);
            }
        }
    };

}
