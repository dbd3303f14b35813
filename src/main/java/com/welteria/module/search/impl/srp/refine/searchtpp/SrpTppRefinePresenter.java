/*
 * Builds the search result sort bar from a SrpTppRefineBean and turns a chosen sort into a
 * parameter change. bindRefineBean sorts the bean's groups into slots with collectSlots, asks
 * fitsInRow whether three entries fit across the screen, and passes two or three groups to
 * layoutItems, which creates one sort view per group through addItemView. Sort views report taps
 * to onSelect, which logs the choice and posts the new sort JSON on the global EventBus. init
 * registers the presenter on that bus and destroy unregisters it; while it is registered, any
 * change record hides the bar.
 */
package com.welteria.module.search.impl.srp.refine.searchtpp;

import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taffy.bus.annotation.Subscribe;
import com.bralelix.module.common.base.BaseSearchActivity;
import com.welteria.module.search.impl.srp.event.ParamChangeEvent;
import com.welteria.module.search.impl.srp.model.SrpParamModel;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.event.EventBus;
import app.util.StringUtils;
import app.util.AndroidUtil;
import app.info.DeviceInfo;
import app.search.module.srp.core.SrpDimens;
import app.search.sort.SortParamMapper;
import app.search.srp.change.ParamChangeHolder;
import app.search.srp.change.SrpChangeRecord;
import app.search.srp.refine.factory.SrpRefineFactory;
import app.search.srp.refine.view.SrpHeaderStyle;
import app.search.srp.refine.view.SrpRefinePresenter;
import app.search.srp.refine.view.SrpRefineView;
import app.search.srp.refine.view.SrpRefineSortView;
import app.search.srp.refine.view.SrpRefineGroup;
import app.search.srp.refine.view.SrpRefineOption;
import app.search.srp.refine.view.SrpSelectionListener;
import search.srp.track.SrpSpmHelper;
import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SrpTppRefinePresenter extends AbsPresenter<SrpRefineView, SrpHeaderStyle> implements SrpRefinePresenter, SrpSelectionListener {

    /**
     * Holds up to four groups picked by collectSlots. extraItem may be the same object as one of
     * the other three, and the identity checks in bindRefineBean and fitsInRow depend on that.
     */
    public static class RefineSlots {
        public SrpRefineGroup leftItem;
        public SrpRefineGroup centerItem;
        public SrpRefineGroup rightItem;
        public SrpRefineGroup extraItem;


        /**
         * The static accessors take the slot holder as an argument, and each setter returns the
         * value it stored.
         */
        public static SrpRefineGroup getExtraItem(RefineSlots slots) {
            return slots.extraItem;
        }

        public static SrpRefineGroup setExtraItem(RefineSlots slots, SrpRefineGroup extraItem) {
            slots.extraItem = extraItem;
            return extraItem;
        }

        public static SrpRefineGroup getLeftItem(RefineSlots slots) {
            return slots.leftItem;
        }

        public static SrpRefineGroup setLeftItem(RefineSlots slots, SrpRefineGroup leftItem) {
            slots.leftItem = leftItem;
            return leftItem;
        }

        public static SrpRefineGroup getCenterItem(RefineSlots slots) {
            return slots.centerItem;
        }

        public static SrpRefineGroup setCenterItem(RefineSlots slots, SrpRefineGroup centerItem) {
            slots.centerItem = centerItem;
            return centerItem;
        }

        public static SrpRefineGroup getRightItem(RefineSlots slots) {
            return slots.rightItem;
        }

        public static SrpRefineGroup setRightItem(RefineSlots slots, SrpRefineGroup rightItem) {
            slots.rightItem = rightItem;
            return rightItem;
        }
    }


    /**
     * Builds the sort request JSON; for example, key price and value asc give an object with
     * sortType price and sortOrder asc.
     */
    public static String buildSortJson(String sortKey, String sortValue) {
        JSONObject params = new JSONObject();
        params.put("sortType", sortKey);
        params.put("sortOrder", sortValue);
        return params.toJSONString();
    }

    @Override
    public void init() {
        // Registering here is what lets onEventMainThread receive change records, and it has to be
        // matched by the unregister in destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindRefineBean(SrpTppRefineBean srpTppRefineBean) {
        if (srpTppRefineBean == null) {
            return;
        }

        // A null or empty group list adds no views and leaves the bar as it was.
        if (srpTppRefineBean.content == null || srpTppRefineBean.content.size() == 0) {      //数据非法
            return;
        }

        RefineSlots refineSlots = collectSlots(srpTppRefineBean.content);

        // The paint uses the sort bar text size, so measured label widths match the rendered
        // labels.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getDimenPx(SrpDimens.textSize));


        // fitsInRow also sets priceSort on extraItem when that group sits in none of the three
        // slots.
        boolean isFitInOneRow = fitsInRow(textPaint, refineSlots);

        // If no group has a selected option, extraItem is null and is laid out like the center
        // case below.
        if (RefineSlots.getExtraItem(refineSlots) != null && RefineSlots.getExtraItem(refineSlots) == RefineSlots.getLeftItem(refineSlots)) {
            // The selected group is the exclusive one. When the row is too narrow, that group is
            // restyled as a price sort entry with exclusive cleared and is shown beside the center
            // group only; otherwise right, center and left all go in one row.
            if (!isFitInOneRow) {
                RefineSlots.getLeftItem(refineSlots).priceSort = true;
                RefineSlots.getLeftItem(refineSlots).exclusive = false;
                layoutItems(textPaint, false, srpTppRefineBean, RefineSlots.getLeftItem(refineSlots), RefineSlots.getCenterItem(refineSlots));
            } else {
                layoutItems(textPaint, true, srpTppRefineBean, RefineSlots.getRightItem(refineSlots), RefineSlots.getCenterItem(refineSlots), RefineSlots.getLeftItem(refineSlots));
            }
        } else if (RefineSlots.getExtraItem(refineSlots) == null || RefineSlots.getExtraItem(refineSlots) == RefineSlots.getCenterItem(refineSlots)) {
            // Nothing is selected, or the center group is selected: right and center are shown
            // when the row is narrow, otherwise all three.
            if (!isFitInOneRow) {
                layoutItems(textPaint, false, srpTppRefineBean, RefineSlots.getRightItem(refineSlots), RefineSlots.getCenterItem(refineSlots));
            } else {
                layoutItems(textPaint, true, srpTppRefineBean, RefineSlots.getRightItem(refineSlots), RefineSlots.getCenterItem(refineSlots), RefineSlots.getLeftItem(refineSlots));
            }
        } else {


            // Reached when the selected group is the right slot or a group in no slot; it takes
            // the right position and is marked as a price sort.
            RefineSlots.getExtraItem(refineSlots).priceSort = true;

            if (isFitInOneRow) {
                layoutItems(textPaint, true, srpTppRefineBean, RefineSlots.getExtraItem(refineSlots), RefineSlots.getCenterItem(refineSlots), RefineSlots.getLeftItem(refineSlots));
            } else {
                layoutItems(textPaint, false, srpTppRefineBean, RefineSlots.getExtraItem(refineSlots), RefineSlots.getCenterItem(refineSlots));
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reset() {
        // Posts the factory-made event to the widget scope named udrRsltPg before logging the
        // click.
        getWidget().postScopeEvent(SrpRefineFactory.create(), "udrRsltPg");

        Map<String, String> utparams = new HashMap<>();
        String srpSpmCode = SrpSpmHelper.getSpmCode(getWidget().getModel());
        // spm-cnt is added only when the model yields a code, while biz_type is always sent.
        if (null != srpSpmCode) {
            utparams.put("spm-cnt", srpSpmCode);
        }
        utparams.put("biz_type", "clk_sift");

        // The click hit needs the page of a BaseSearchActivity, so it is skipped when the view is
        // missing or is hosted by another context.
        if (getIView() != null && getIView().getView() != null && getIView().getView().getContext() instanceof BaseSearchActivity) {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(((BaseSearchActivity) getIView().getView().getContext()).getPage(), 2101, "/welteria.clk_product.clk_sift", "", "", utparams);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    @Override
    public void onSelect(String sortKey, String sortValue) {
        // The choice is logged before the change is posted, using the key and value exactly as
        // chosen.
        trackSortRule(sortKey, sortValue);
        //开始切换排序
        ParamChangeHolder holder = new ParamChangeHolder(true, false);
        // The holder wraps a changeParams event that carries the sort JSON and is posted on the
        // global bus.
        ParamChangeEvent event = new ParamChangeEvent("changeParams", buildSortJson(sortKey, sortValue));
        holder.paramChangeEvent = event;
        EventBus.getDefault().post(holder);

    }

    @Subscribe
    @Keep
    public void onEventMainThread(SrpChangeRecord record) {
        // Any non-null change record hides the bar, whatever its contents.
        if (record != null) {
            getIView().hide();
        }
    }

    public final boolean fitsInRow(TextPaint textPaint, RefineSlots refineSlots) {
        // The available width is the screen width minus the side padding on both ends and one gap,
        // e.g. 1080 - 2*32 - 16 = 1000 px.
        int maxWidth = DeviceInfo.getScreenWidth() - getDimenPx(SrpDimens.sidePadding) * 2 - getDimenPx(SrpDimens.itemGap);

        int itemWidth = 0;
        // The right position is measured from the right slot unless a selected group sits outside
        // all three slots. In that case that group is measured instead and marked priceSort, and
        // the mark stays on the group.
        if (RefineSlots.getExtraItem(refineSlots) == null || RefineSlots.getExtraItem(refineSlots) == RefineSlots.getRightItem(refineSlots) || RefineSlots.getExtraItem(refineSlots) == RefineSlots.getLeftItem(refineSlots) || RefineSlots.getExtraItem(refineSlots) == RefineSlots.getCenterItem(refineSlots)) {
            itemWidth = measureItemWidth(textPaint, RefineSlots.getRightItem(refineSlots));
        } else {
            RefineSlots.getExtraItem(refineSlots).priceSort = true;
            itemWidth = measureItemWidth(textPaint, RefineSlots.getExtraItem(refineSlots));
        }

        maxWidth -= itemWidth;
        maxWidth -= measureItemWidth(textPaint, RefineSlots.getCenterItem(refineSlots));
        maxWidth -= measureItemWidth(textPaint, RefineSlots.getLeftItem(refineSlots));

        // The row fits when the three widths total no more than the space; e.g. 300 + 400 + 250 =
        // 950 within 1000 fits.
        return maxWidth >= 0;
    }


    /**
     * Both padding helpers ignore the group passed in: the left one uses itemPadding and the right
     * one uses sidePadding.
     */
    public final int getLeftPadding(SrpRefineGroup srpRefineGroup) {
        return getDimenPx(SrpDimens.itemPadding);
    }

    public final int getRightPadding(SrpRefineGroup srpRefineGroup) {
        return getDimenPx(SrpDimens.sidePadding);
    }

    public final int measureItemWidth(TextPaint textPaint, SrpRefineGroup srpRefineGroup) {
        int width = 0;
        // A null group measures 0, so an empty slot takes no space. Otherwise the width is the
        // label plus both paddings, e.g. 100 + 16 + 12 = 128 px.
        if (srpRefineGroup != null) {
            width += (int) textPaint.measureText(srpRefineGroup.displayText);
            width += getRightPadding(srpRefineGroup);
            width += getLeftPadding(srpRefineGroup);
        }
        return width;
    }


    public final int[] computeSplitWidths(TextPaint textPaint, SrpRefineGroup group1, SrpRefineGroup group2) {
        int maxWidth = DeviceInfo.getScreenWidth() - getDimenPx(SrpDimens.sidePadding) * 2 - getDimenPx(SrpDimens.itemGap);

        int[] mMeasuredWidths = new int[2];
        int remainingWidth = maxWidth;

        int itemsWidth1 = measureItemWidth(textPaint, group1);
        int itemsWidth2 = measureItemWidth(textPaint, group2);
        // Both entries fit, e.g. 400 + 500 within 1000, so both values stay 0.
        if (remainingWidth >= itemsWidth1 + itemsWidth2) {
            return mMeasuredWidths;
        }

        // If the second entry fits alone, the first gets the rest: 600 and 500 in 1000 give {500,
        // 0}. Otherwise, with half = 500, a first entry of 300 gives {0, 700} and one of 600 gives
        // {500, 500}.
        if (itemsWidth2 < remainingWidth) {
            mMeasuredWidths[0] = remainingWidth - itemsWidth2;
        } else {
            int halfWidth = remainingWidth / 2;
            if (itemsWidth1 <= halfWidth) {
                mMeasuredWidths[1] = remainingWidth - itemsWidth1;
            } else {
                mMeasuredWidths[0] = halfWidth;
                mMeasuredWidths[1] = halfWidth;
            }
        }
        return mMeasuredWidths;
    }


    public final RefineSlots collectSlots(List<SrpRefineGroup> groups) {
        RefineSlots refineSlots = new RefineSlots();


        // Precedence is priceSort, then exclusive, then ordersSort. A group with none of these
        // flags lands in no slot, and a later group of the same kind replaces an earlier one.
        for (SrpRefineGroup item : groups) {
            if (item.priceSort) {
                RefineSlots.setRightItem(refineSlots, item);
            } else {
                if (item.exclusive) {
                    RefineSlots.setLeftItem(refineSlots, item);
                } else if (item.ordersSort) {
                    RefineSlots.setCenterItem(refineSlots, item);
                }
            }

            // Any group with a selected option becomes extraItem, even if it also took a slot;
            // when several groups have one, the last in the list wins.
            if (item.options != null && item.options.size() > 0) {
                for (SrpRefineOption option : item.options) {
                    if (option.selected) {
                        RefineSlots.setExtraItem(refineSlots, item);
                    }
                }
            }
        }

        return refineSlots;
    }

    public final void addItemView(SrpTppRefineBean refineBean, SrpRefineGroup item, boolean isFitInOneRow, int width) {
        if (item == null) {
            return;
        }
        // Each call creates a new sort view with this presenter as its selection listener, which
        // is how taps reach onSelect.
        SrpRefineSortView itemView = new SrpRefineSortView(getWidget().getActivity(), this);
        itemView.bindGroup(refineBean.content, item, isFitInOneRow);
        itemView.setMaxWidth(AndroidUtil.dpToPx(itemView.getContext(), 180.0F));

        // layoutItems calls this in item order, and that order is the order in which views are
        // bound.
        getIView().bindSortView(itemView);


    }

    public final void layoutItems(TextPaint textPaint, boolean isFitInOneRow, SrpTppRefineBean refineBean, SrpRefineGroup... items) {
        // Fewer than two items counts as nothing to lay out. Null entries inside the array are
        // skipped later by addItemView.
        if (items == null || items.length < 2) {
            return;
        }

        int[] widths = null;
        // Split widths are computed only for the two-entry case; with three entries every width
        // passed on stays 0.
        if (items.length == 2) {
            widths = computeSplitWidths(textPaint, items[0], items[1]);
        }


        int width1 = 0;
        int width2 = 0;
        //布局两个子项
        if (widths != null) {
            // Each width is the split value minus both paddings, e.g. 500 - 12 - 16 = 472, while a
            // split value of 0 gives -28.
            width1 = widths[0] - getLeftPadding(items[0]) - getRightPadding(items[0]);
            width2 = widths[1] - getLeftPadding(items[1]) - getRightPadding(items[1]);
        }
        addItemView(refineBean, items[0], isFitInOneRow, width1);
        addItemView(refineBean, items[1], isFitInOneRow, width2);

        if (items.length == 3) {
            addItemView(refineBean, items[2], isFitInOneRow, 0);
        }


    }

    public final int getDimenPx(int id) {
        // getDimensionPixelSize rounds the dimension to whole pixels, so all width sums in this
        // class are int pixels.
        return getWidget().getActivity().getResources().getDimensionPixelSize(id);
    }


    public final void trackSortRule(String sortKey, String sortValue) {

        // Nothing is logged unless both the key and the value are non-empty.
        if (!TextUtils.isEmpty(sortKey) && !TextUtils.isEmpty(sortValue)) {
            // The cast requires the widget's activity to be a FragmentActivity, and the model
            // obtained from it supplies the page name.
            SrpParamModel paramModel = ViewModelProviders.of((FragmentActivity) getWidget().getActivity()).get(SrpParamModel.class);
            Map<String, String> params = new HashMap<>();

            // Key and value are joined with an underscore (price and asc become price_asc) and
            // then mapped to a click type that is flagged y.
            String clickType = SortParamMapper.mapSortCode(sortKey + "_" + sortValue);
            params.put(clickType, "y");

            // Click types that contain orders also carry clickCond orders_sort_switch.
            if (StringUtils.contains(clickType, "orders")) {
                params.put("clickCond", "orders_sort_switch");
            }

            // A null model logs with an empty page name.
            String pageName = paramModel != null ? paramModel.getPage() : "";
            TrackUtil.trackClickWithParams(pageName, "SortByRule", params);

        }

    }

}
