/*
 * Lays out one row of single-select items, one SingleSelectSingleItemContainer per column.
 * bindItems clears the row, then creates at most columnCount item views with equal weight. It pads
 * the row with blank views when there are fewer items than columns. Each item view receives the
 * selected id and the listener held at bind time. A click on an unselected, enabled item is passed
 * to that listener.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.sdk.util.DensityUtil;
import com.alibaba.global.payment.ui.R;
import com.alibaba.global.payment.ui.pojo.SingleSelectedList;

import java.util.List;

/**
 *
 * 单选多列容器。我们定义几列，就展示几列
 */
public class SingleSelectMultipleColumnsContainer extends FrameLayout {

    /**
     * Row that receives every item and filler view, each laid out with weight 1 and width 0 so all
     * columns share the width equally.
     */
    private LinearLayout columnsContainer;

    private Context itemContext;

    public SingleSelectMultipleColumnsContainer(@NonNull Context context) {
        this(context, null);
    }

    public SingleSelectMultipleColumnsContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectMultipleColumnsContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemContext = context;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.single_select_column_layout, this, true);
        columnsContainer = findViewById(R.id.single_select_column_views_container);
    }

    /**
     * 绑定分类信息;
     * fixedSelectedId  表示选中信息的id值，可传空；
     */
    public void bindItems(List<SingleSelectedList.Item> inputItems, String fixedSelectedId, int columnCount) {
        // Clearing first means each call fully replaces the row, and empty or null input leaves it
        // blank.
        if (null != columnsContainer) {
            columnsContainer.removeAllViews();
        }
        //column小于等于0则默认为2
        int columnSize = columnCount > 0 ? columnCount : 2;
        if (null == inputItems || inputItems.isEmpty()) {
            return;
        }
        // Extra items are not shown. Example: five items with columnCount 3 shows the first three,
        // and one item with columnCount 0 uses two columns, adding one item and one filler.
        for (int i = 0; i < columnSize; i++) {
            if (i < inputItems.size()) {
                SingleSelectSingleItemContainer singleItemContainer = new SingleSelectSingleItemContainer(itemContext);
                singleItemContainer.bind(inputItems.get(i), fixedSelectedId);
                // The listener is read now, so it must be set before bindItems. Setting it later
                // does not reach views already built.
                singleItemContainer.setOnSelectedChangeListener(selectedChangeListener);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
                if(i != 0){
                    // A 10dp gap goes before every item except the first. Filler views get no
                    // margin.
                    layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10.f);
                }
                columnsContainer.addView(singleItemContainer, layoutParams);
            } else {
                //不足的补位展示->透明的占位
                View viewTmp = new View(getContext());
                // The filler is 1 pixel high with no content, so it only takes up its share of the
                // width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 1, 1.f);
                columnsContainer.addView(viewTmp, layoutParams);
            }
        }
    }

    /**
     * 选中某个item时的回调监听
     */
    private SingleSelectSingleItemContainer.SelectedChangeListener selectedChangeListener;

    /**
     * Applies only to items created by later bindItems calls.
     */
    public void setOnSelectedChangeListener(SingleSelectSingleItemContainer.SelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }
}
