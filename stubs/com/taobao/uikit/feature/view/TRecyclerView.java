// Stand-in for Taobao uikit's TRecyclerView (com.taobao.uikit.feature.view): a RecyclerView that
// shows header and footer views around its adapter's items by wrapping the adapter.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private HeaderViewAdapter mWrapper;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = mHeaders.remove(view);
        if (removed && mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = mFooters.remove(view);
        if (removed && mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewsCount() {
        return mHeaders.size();
    }

    public int getFooterViewsCount() {
        return mFooters.size();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mWrapper = adapter == null ? null : new HeaderViewAdapter(adapter, mHeaders, mFooters);
        super.setAdapter(mWrapper);
    }

    /**
     * The adapter the list was given, without the header and footer rows.
     */
    @Nullable
    public Adapter getRawAdapter() {
        return mWrapper == null ? null : mWrapper.mInner;
    }

    public static class HeaderViewAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 4;
        final Adapter mInner;
        private final List<View> mHeaders;
        private final List<View> mFooters;

        HeaderViewAdapter(Adapter inner, List<View> headers, List<View> footers) {
            mInner = inner;
            mHeaders = headers;
            mFooters = footers;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public int getHeadersCount() {
            return mHeaders.size();
        }

        public int getFootersCount() {
            return mFooters.size();
        }

        public Adapter getWrappedAdapter() {
            return mInner;
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mInner.getItemCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int inner = position - mHeaders.size();
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            return TYPE_FOOTER_BASE + inner - mInner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaders.size()) {
                return fixed(mHeaders.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooters.size()) {
                return fixed(mFooters.get(viewType - TYPE_FOOTER_BASE));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixed(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout holderView = new FrameLayout(view.getContext());
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            holderView.setLayoutParams(params);
            holderView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(holderView) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - mHeaders.size();
            if (inner >= 0 && inner < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, inner);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        private boolean isFixed(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + mHeaders.size()
                    || type >= TYPE_FOOTER_BASE && type < TYPE_FOOTER_BASE + mFooters.size();
        }
    }
}
