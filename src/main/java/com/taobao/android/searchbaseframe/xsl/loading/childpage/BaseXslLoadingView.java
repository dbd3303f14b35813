/*
 * Android view for the XSL loading footer: a FrameLayout holding a single TextView whose text the
 * presenter switches between loading, waiting, no-more and error messages. A tap anywhere on the
 * frame is forwarded to the presenter's onClick for retry. createView must run first, because
 * every other method uses the fields it sets.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslLoadingView extends AbsView<FrameLayout, IBaseXslLoadingPresenter>
        implements IBaseXslLoadingView {
    private FrameLayout mFrameLayout;
    private TextView mTextView;

    @Override
    public void setVisibility(boolean show) {
        // GONE rather than INVISIBLE, so a hidden footer takes no layout space.
        mFrameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toError() {
        mTextView.setText("加载失败，请点击重试");
    }

    @Override
    public void toLoading() {
        mTextView.setText("加载中...");
    }

    @Override
    public void toNoMore() {
        mTextView.setText("没有更多内容了");
    }

    @Override
    public void toWaiting() {
        // The waiting text is the loading text without the trailing ellipsis.
        mTextView.setText("加载中");
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        // Inflated with attachToRoot false; the widget attaches the view to its container itself.
        mFrameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.libsf_xsl_loading_view, container, false);
        mTextView = mFrameLayout.findViewById(R.id.libsf_xsl_loading_text);

        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClick();
            }
        });
        return mFrameLayout;
    }

    @Override
    public FrameLayout getView() {
        return mFrameLayout;
    }
}
