package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.StandardWidget;

/**
 * A list cell: a view holder that is also a widget under the list, bound to one bean at a time.
 * Its events go over the bus of the list widget it belongs to.
 */
public abstract class WidgetViewHolder<BEAN, MODEL> extends RecyclerView.ViewHolder implements IWidget {
    protected final Activity mActivity;
    protected final IWidgetHolder mParent;
    protected final ListStyle mListStyle;
    protected final int mBoundWidth;
    protected final MODEL mModel;
    private BEAN mData;
    private int mDataPosition = -1;

    public WidgetViewHolder(@NonNull View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent,
                            ListStyle listStyle, int boundWidth, MODEL model) {
        super(itemView);
        mActivity = activity;
        mParent = parent;
        mListStyle = listStyle;
        mBoundWidth = boundWidth;
        mModel = model;
        if (parent instanceof StandardWidget) {
            ((StandardWidget) parent).addChild(this);
        }
    }

    protected abstract void onBind(int position, BEAN bean);

    /**
     * Binds the bean at this data position; cells that fill a whole row span every column.
     */
    public final void bindWithData(int position, BEAN bean) {
        mDataPosition = position;
        mData = bean;
        ViewGroupParams.fullSpan(itemView, isFullSpan(mListStyle, bean));
        onBind(position, bean);
    }

    public boolean isFullSpan(ListStyle listStyle, BEAN data) {
        return listStyle != ListStyle.WATERFALL;
    }

    @Nullable
    public BEAN getData() {
        return mData;
    }

    public int getDataPosition() {
        return mDataPosition;
    }

    public ListStyle getListStyle() {
        return mListStyle;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    @Override
    public MODEL getModel() {
        return mModel;
    }

    public void makeVisible() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void makeInvisible() {
        itemView.setVisibility(View.INVISIBLE);
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IWidgetHolder getParent() {
        return mParent;
    }

    @Override
    public SCore getCore() {
        return mParent.getCore();
    }

    @Nullable
    @Override
    public View findView(int id) {
        View view = itemView.findViewById(id);
        return view != null ? view : mParent.findView(id);
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return null;
    }

    private IWidget parentWidget() {
        return mParent instanceof IWidget ? (IWidget) mParent : null;
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        if (parentWidget() != null) {
            parentWidget().subscribeEvent(subscriber);
        }
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        if (parentWidget() != null) {
            parentWidget().unsubscribeEvent(subscriber);
        }
    }

    @Override
    public void postEvent(Object event) {
        if (parentWidget() != null) {
            parentWidget().postEvent(event);
        }
    }

    @Override
    public void subscribeScopeEvent(Object subscriber, String scope) {
        if (parentWidget() != null) {
            parentWidget().subscribeScopeEvent(subscriber, scope);
        }
    }

    @Override
    public void unsubscribeScopeEvent(Object subscriber, String scope) {
        if (parentWidget() != null) {
            parentWidget().unsubscribeScopeEvent(subscriber, scope);
        }
    }

    @Override
    public void postScopeEvent(Object event, String scope) {
        if (parentWidget() != null) {
            parentWidget().postScopeEvent(event, scope);
        }
    }

    @Override
    public void onCtxResume() {
    }

    @Override
    public void onCtxPause() {
    }

    @Override
    public void onCtxDestroy() {
    }

    @Override
    public void destroy() {
        onCtxDestroy();
        if (mParent instanceof StandardWidget) {
            ((StandardWidget) mParent).removeChild(this);
        }
    }

    private static final class ViewGroupParams {
        static void fullSpan(View view, boolean fullSpan) {
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(fullSpan);
            }
        }
    }
}
