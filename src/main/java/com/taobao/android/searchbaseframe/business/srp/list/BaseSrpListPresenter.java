/*
 * Tracks which list cells are on screen and for how long, and reports each appearance and
 * disappearance to a CellExposeListener that init builds from the page config. Scrolling, adapter
 * refresh, resume and visible tab changes call updateOnOffsetChanged. That method asks the view
 * for the displayed positions and diffs them against mVisibleItems. Pause and hidden tab changes
 * flush every visible cell as disappeared. checkTotalChanged runs before each diff or flush, so a
 * new total search result ends all exposures against the old one. The presenter also passes page
 * events on to the view and rebuilds one cell when a degrade event changes its item type.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.CellExposeListenerFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListAdapter;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.uikit.feature.view.TRecyclerView;

import androidx.collection.SparseArrayCompat;

public class BaseSrpListPresenter extends BaseListPresenter<IBaseSrpListView, BaseSrpListWidget> implements IBaseSrpListPresenter {
    private static final String TAG = "BaseSrpListPresenter";
    //Cell曝光监听
    private CellExposeListener mExpListener;
    //用于维护当前可见的cell和进入可视区的时间戳
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    //用于临时存放列表当前的可见item
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    //用于临时存放当前不可见且之前可见的item
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * The total result that the entries in mVisibleItems refer to. checkTotalChanged compares it
     * by reference, not by content.
     */
    private BaseSearchResult mCurrentTotal;

    /**
     * Posts the view's app bar partner, which is the recycler itself, as a BindPartner page event
     * so the header can link itself to this list.
     */
    private void bindHeaderPartner() {
        getWidget().postEvent(PageEvent.BindPartner.create(getIView().getAppBarPartner()));
    }

    @Override
    public int getRecyclerViewVisibleTop() {
        // The top of the visible list area is the bottom of the partner view, or 0 when there is
        // no partner. For example, a partner whose bottom is at 300 means list content is visible
        // from 300 down.
        int blankHeight = 0;
        if (getIView().getAppBarPartner() != null && getIView().getAppBarPartner().getPartner() != null) {
            blankHeight = getIView().getAppBarPartner().getPartner().getBottom();
        }
        return blankHeight;
    }

    @Override
    public float getWaterfallGap() {
        return getCore().config().list().WATERFALL_GAP;
    }

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
        // If the page config has no "cellListenerFactory", or holds an object of another type,
        // mExpListener stays null and all exposure tracking is skipped.
        final Object listenerFactory = ((WidgetModelAdapter) getWidget().getModel()).getPageModel()
                .getPageConfig("cellListenerFactory");
        if (listenerFactory instanceof CellExposeListenerFactory) {
            mExpListener = ((CellExposeListenerFactory) listenerFactory).onCreateListener((BaseSearchDatasource) getDatasource(), getWidget().getModel());
        }
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        getIView().setBlankHeaderHeight(event.height);
    }

    @Override
    public void onPause() {
        super.onPause();
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateOnOffsetChanged();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        if (mExpListener != null) {
            updateOnOffsetChanged();
        }
    }

    /**
     * Non-final, so subclasses can override it, while the final TabChanged handler below always
     * routes here. A visible list recomputes its displayed cells; a hidden one ends every current
     * exposure.
     */
    public void onTabChangedInternal(ChildPageEvent.TabChanged event){
        tryToUpdateCellPlayableState();
        if (isListPageVisible()) {
            updateOnOffsetChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @Override
    public void refreshAdapterItems() {
        super.refreshAdapterItems();
        if (mExpListener != null) {
            updateOnOffsetChanged();
        }
    }

    @Override
    @NonNull
    public BaseSrpListAdapter onCreateAdapter(final BaseSrpListWidget widget,
                                          final int initialCapacity, final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, final ListStyle style, final Activity ctx) {
        return new BaseSrpListAdapter<>(style, ctx, widget, model, initialCapacity);
    }

    public void onEventMainThread(PageEvent.ChangeBlankHeaderVisibility event) {
        getIView().setBlankHeaderHeightVisibility(event.visibility);
    }

    public void onEventMainThread(ChildPageEvent.BindHeader event) {
        bindHeaderPartner();
    }

    public void onEventMainThread(PageEvent.ScrollListBy event) {
        getIView().smoothScrollBy(event.dy);
    }
    @CallSuper
    public final void onEventMainThread(ChildPageEvent.TabChanged event) {
        onTabChangedInternal(event);
    }

    /**
     * Gives up without any change if there is no total result, if the adapter is not a
     * BaseListAdapter, if the position is past the item count, or if the item is not a Weex cell.
     */
    public void onEventMainThread(CommonPageEvent.DegradeEvent event) {
        BaseSearchResult result = getWidget().getModel().getCurrentDatasource().getTotalSearchResult();
        if(result == null) {
            return;
        }
        if(!(getAdapter() instanceof BaseListAdapter)) {
            return;
        }
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        if(adapter.getItemCount() <= event.position) {
            return;
        }
        Object obj = adapter.getItemData(event.position);
        if(!(obj instanceof WeexCellBean)) {
            return;
        }
        WeexCellBean bean = (WeexCellBean) obj;
        // The degrade type is written into the raw model under tItemType before reparsing, so the
        // parser builds a bean of the new type from the same data.
        bean.mWeexBean.model.put("tItemType", event.degradeType);
        BaseCellBean parsedBean = getWidget().getCore().cellParserRegistration().parse(bean.mWeexBean.model, result, null);
        // The old bean is removed by object and the new one is inserted at event.position, so the
        // cell count stays the same.
        result.getCells().remove(bean);
        result.getCells().add(event.position, parsedBean);
        // The RecyclerView's adapter may wrap the list adapter with header views, so the position
        // is shifted by the header count. For example, position 4 with 2 headers notifies item 6.
        RecyclerView.Adapter adapter1 = getIView().getRecyclerView().getAdapter();
        int index = event.position;
        if(adapter1 instanceof TRecyclerView.HeaderViewAdapter) {
            index+= ((TRecyclerView.HeaderViewAdapter) adapter1).getHeadersCount();
        }
        adapter1.notifyItemChanged(index);
    }

    /**
     * 通知列表item当前可能不可见了。请务必注意。无论是切到其他页面时还是当前页面切换到其他Tab时，都会触发这个方法。
     */
    private void pageBecomeInvisible() {
        // checkTotalChanged runs first: if the result object changed, old exposures are reported
        // against the previous total and cleared. The loop then only reports cells still tracked
        // for the current result.
        final BaseSearchResult result = (BaseSearchResult)getDatasource().getTotalSearchResult();
        checkTotalChanged(result);
        final long now = System.currentTimeMillis();
        for (int i=0; i < mVisibleItems.size(); ++i) {//针对所有visible items，执行曝光回调
            int pos = mVisibleItems.keyAt(i);
            final long appearTime = mVisibleItems.get(pos);
            final long exposeDuration = now - appearTime;
            // Positions past the current cell count get no callback, but they are still cleared
            // below.
            if (result != null && pos < result.getCellsCount()) {
                onCellDisappear(pos, result.getCell(pos),exposeDuration, result);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * 列表偏移量变动导致可见区域的item列表发生变动，重新计算。注意，不要在别的时候调用！
     */
    private void updateOnOffsetChanged() {
        if(mExpListener == null){
            return;
        }
        // Fills mTmpArray with the positions displayed within the recycler's current height;
        // updatePosition then consumes it.
        getIView().getDisplayedCell(getIView().getRecyclerView().getHeight(), mTmpArray);
        updatePosition();
    }

    /**
     * 更新当前可见的item列表，并进行相应的Appear和Disappear回调。注意，不要在别的时候调用！
     */
    private void updatePosition() {
        // While the list page is hidden, the tracked set is left as it is.
        if (!isListPageVisible()) {//检查当前页面列表是否可见，不可见不需要做任何事情
            return;
        }
        final BaseSearchResult result = (BaseSearchResult)getDatasource().getTotalSearchResult();
        checkTotalChanged(result);
        mToRemoveTmpArray.clear();
        final int size = mVisibleItems.size();
        // Worked example: previously visible {3,4,5}, now displayed {4,5,6}. Position 3 goes to
        // the removal list, while 4 and 5 are dropped from mTmpArray, leaving {6}. Position 6 is
        // stamped with now and appears; position 3 disappears with a duration of now minus its
        // stamp. Appear callbacks fire before disappear callbacks.
        for (int i=0; i < size; ++i) {//针对之前可见的item，若已经不可见，则放到待删列表中
            int pos = mVisibleItems.keyAt(i);
            if (mTmpArray.get(pos) == null) {
                mToRemoveTmpArray.put(pos, true);
            } else {
                mTmpArray.remove(pos);
            }
        }
        final long now = System.currentTimeMillis();
        for (int i=0; i < mTmpArray.size(); ++i) {//mTmpArray中留下的是新出现的visible item，执行appear回调
            final int pos = mTmpArray.keyAt(i);
            // The timestamp is recorded even when pos is past the cell count, in which case no
            // appear callback fires.
            mVisibleItems.put(pos, now);
            if (result != null && pos < result.getCellsCount()) {
                onCellAppear(pos, result.getCell(pos),result);
            }
        }

        for (int i=0; i < mToRemoveTmpArray.size(); ++i) {//针对不可见的item，执行disappear回调
            final int pos = mToRemoveTmpArray.keyAt(i);
            final long appearTime = mVisibleItems.get(pos);
            final long exposeDuration = now - appearTime;
            if (result != null && pos < result.getCellsCount()) {
                onCellDisappear(pos, result.getCell(pos),exposeDuration, result);
            }
            mVisibleItems.remove(pos);
        }
    }

    /**
     * Runs only when the result object differs by reference, for example after a new search or
     * when the result becomes null. Every tracked cell is then reported against previousTotal and
     * tracking is reset, so a position is never reported against a result it was not shown in.
     */
    private void checkTotalChanged(BaseSearchResult result) {
        final BaseSearchResult previousTotal = mCurrentTotal;
        if (result != previousTotal) {
            mCurrentTotal = result;
            final long now = System.currentTimeMillis();
            for (int i=0; i < mVisibleItems.size(); ++i) {//针对所有visible items，执行曝光回调
                int pos = mVisibleItems.keyAt(i);
                final long appearTime = mVisibleItems.get(pos);
                final long exposeDuration = now - appearTime;
                if (previousTotal != null && pos < previousTotal.getCellsCount()) {
                    onCellDisappear(pos, previousTotal.getCell(pos),exposeDuration, previousTotal);
                }
            }
            mVisibleItems.clear();
        }
    }

    /**
     * These wrappers assume mExpListener is non-null, which holds because cells are only tracked
     * when a listener exists.
     */
    private void onCellAppear(final int pos, final BaseCellBean cell, final BaseSearchResult total) {
        mExpListener.onAppear(pos, cell, total, (BaseSearchDatasource) getDatasource());
    }
    private void onCellDisappear(int pos, BaseCellBean cell, long exposeDuration, BaseSearchResult total) {
        mExpListener.onDisappear(pos, cell, exposeDuration, total, (BaseSearchDatasource) getDatasource());
    }

}
