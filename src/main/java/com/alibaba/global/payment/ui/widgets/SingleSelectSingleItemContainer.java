/*
 * Shows one selectable tile with an optional icon and title, in one of three states: selected,
 * disabled or normal. bind stores the item and the selected id and picks the state. That state is
 * shown through the container's enabled and selected flags and the overlay's visibility. Clicking
 * the tile either shows the item's disable tip or reports the item to the listener. The tile never
 * changes its own state, so a new selection shows only after the caller binds again.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.ImageLoader;
import app.bridge.ImageLoaderHolder;
import com.alibaba.global.payment.ui.R;
import com.alibaba.global.payment.ui.pojo.SingleSelectedList;
import com.bralelix.common.util.ToastUtil;

/**
 * 单选框单项组件
 */
public class SingleSelectSingleItemContainer extends FrameLayout implements View.OnClickListener {


    //支持选中，未选中，不可选择三种状态

    private FrameLayout itemContainer;
    private ImageView icon;
    private TextView titleView;
    private View overlay;

    private SingleSelectedList.Item item;
    /**
     * Id of the currently chosen item. It is compared with the bound item's id on bind and on
     * click, and a click never changes it.
     */
    private String selectedId;

    public interface SelectedChangeListener {
        void onItemSelected(SingleSelectedList.Item item);
    }

    private SelectedChangeListener selectListener;

    public SingleSelectSingleItemContainer(@NonNull Context context) {
        this(context, null);
    }

    public SingleSelectSingleItemContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectSingleItemContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.single_select_single_item_layout, this, true);
        itemContainer = findViewById(R.id.single_select_item_container);
        icon = findViewById(R.id.single_select_item_icon);
        titleView = findViewById(R.id.single_select_item_title_tv);
        overlay = findViewById(R.id.single_select_over_lay);
        // The click listener is on the whole tile, not just the inner container.
        setOnClickListener(this);
    }

    private void loadIcon(String iconUrl, ImageView targetIconView) {
        if (null == targetIconView) {
            return;
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            // The loader comes from a static holder, and nothing is loaded while that holder is
            // empty.
            ImageLoader imageLoader = ImageLoaderHolder.imageLoader;
            if (null != imageLoader) {
                imageLoader.displayImage(targetIconView, iconUrl);
            }
        }
    }

    /**
     * 数据绑定显示
     */
    public void bind(SingleSelectedList.Item singleItem, String fixedSelectedId) {
        this.item = singleItem;
        this.selectedId = fixedSelectedId;
        // A null item shows as a blank, disabled tile, and clicks on it do nothing.
        if (null == singleItem) {
            //隐藏
            icon.setVisibility(INVISIBLE);
            titleView.setVisibility(GONE);
            overlay.setVisibility(VISIBLE);
            itemContainer.setEnabled(false);
            itemContainer.setSelected(false);
        } else {
            // When showTitle is false or the icon is empty, those views keep whatever visibility
            // the layout or an earlier bind left them with.
            if (singleItem.showTitle) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(singleItem.title);
            }
            if (!TextUtils.isEmpty(singleItem.icon)) {
                icon.setVisibility(VISIBLE);
                loadIcon(singleItem.icon, icon);
            }
            // Being selected is checked first, so an item that is both selected and disabled is
            // drawn as selected.
            if (TextUtils.equals(singleItem.id, selectedId)) {
                //为选中态
                itemContainer.setEnabled(true);
                itemContainer.setSelected(true);
                overlay.setVisibility(INVISIBLE);
            } else if (singleItem.disable) {
                //为不可选态
                overlay.setVisibility(VISIBLE);
                itemContainer.setEnabled(false);
                itemContainer.setSelected(false);
            } else {
                //普通状态可点击，直接显示原样式
                overlay.setVisibility(INVISIBLE);
                itemContainer.setEnabled(true);
                itemContainer.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (null == item) {
            return;
        }
        // The disable check comes first on click: a disabled item only shows its tip, when one
        // exists, even if it is the selected one.
        if (item.disable) {
            if (!TextUtils.isEmpty(item.disableTip)) {
                ToastUtil.showShortToast(getContext(), item.disableTip);
            }
        } else if (!TextUtils.equals(item.id, selectedId)) {
            if (selectListener != null) {
                selectListener.onItemSelected(item);
            }
        }
    }

    public void setOnSelectedChangeListener(SelectedChangeListener selectListener) {
        this.selectListener = selectListener;
    }
}
