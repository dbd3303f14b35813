/*
 * Lays out a single-select list as a grid, building one SingleSelectMultipleColumnsContainer row
 * per line of items. setData splits the items into lines of columnCount items and gives each row
 * the selected id and the current change listener. Because each row receives the listener when it
 * is created, setOnSelectedChangeListener must be called before setData to take effect.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.pojo.SingleSelectedList;

import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class MultipleLinesSingleSelectContainer extends FrameLayout {
    public SingleSelectSingleItemContainer.SelectedChangeListener selectedChangeListener;
    public Context context;
    public SingleSelectedList selectedList;
    public LinearLayout rowContainer;

    public MultipleLinesSingleSelectContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleLinesSingleSelectContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.multipleLinesSingleSelectLayout, this, true);
        rowContainer = findViewById(ViewIds.rowContainer);
    }

    public SingleSelectedList getSelectedList() {
        return selectedList;
    }

    public void setData(SingleSelectedList list) {
        this.selectedList = list;
        // A null or empty list detaches the listener from existing rows and then removes every
        // row.
        if (selectedList == null || selectedList.selectItemList == null || selectedList.selectItemList.isEmpty()) {
            for (int i = rowContainer.getChildCount() - 1; i >= 0; --i) {
                View childView = rowContainer.getChildAt(i);
                if (childView instanceof SingleSelectMultipleColumnsContainer) {
                    ((SingleSelectMultipleColumnsContainer) childView).setOnSelectedChangeListener(null);
                }
            }
            rowContainer.removeAllViews();
            return;
        }
        rowContainer.removeAllViews();
        int count = selectedList.selectItemList.size();
        int columnCount = 2;
        // rowSize sets the number of columns only when it is between 1 and 4; any other value
        // keeps 2.
        if (selectedList.rowSize > 0) {
            if (selectedList.rowSize < 5) {
                columnCount = selectedList.rowSize;
            }
        }
        int lineCount;
        // Rounds the number of lines up. Example: 5 items in 2 columns gives 3 lines, and the last
        // line holds only item index 4.
        if (count % columnCount == 0) {
            lineCount = count / columnCount;
        } else {
            lineCount = count / columnCount + 1;
        }
        List<List<SingleSelectedList.Item>> dataList = new ArrayList<>();
        for (int i = 0; i < lineCount; i ++) {
            List<SingleSelectedList.Item> lineList = new ArrayList<>();
            for (int j = 0; j < columnCount; j ++) {
                int index = i * columnCount + j;
                // Leaves the last line short rather than padding it, while columnCount is still
                // passed on so cells keep the same width.
                if (index < count) {
                    lineList.add(selectedList.selectItemList.get(index));
                }
            }
            dataList.add(lineList);
        }
        for (int i = 0; i < lineCount; i ++) {
            SingleSelectMultipleColumnsContainer container = new SingleSelectMultipleColumnsContainer(context);
            container.setOnSelectedChangeListener(this.selectedChangeListener);
            container.bindItems(dataList.get(i), selectedList.selectedId, columnCount);
            rowContainer.addView(container);
        }
    }

    public void setOnSelectedChangeListener(SingleSelectSingleItemContainer.SelectedChangeListener listener) {
        this.selectedChangeListener = listener;
    }
}
