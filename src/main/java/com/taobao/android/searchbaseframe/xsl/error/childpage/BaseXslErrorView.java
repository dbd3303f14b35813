/*
 * Builds the error panel as a full-size FrameLayout wrapping an inflated LinearLayout that holds a
 * title, a content line and an error-code text, then applies the presenter's calls to those views.
 * createView must run before any other method that touches them. setHeight and setVisibility do
 * nothing until then, while the show methods dereference the text views directly. Each show method
 * overwrites title and content with fixed text and ignores its message argument; showErrorCode
 * alone displays the string it is given.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslErrorView extends AbsView<FrameLayout, IBaseXslErrorPresenter>
        implements IBaseXslErrorView {

    private FrameLayout mFrameLayout;
    private LinearLayout errorPageContainer;
    private TextView errorTitle;
    private TextView errorCode;
    private TextView errorContent;

    @Override
    public void setHeight(int height) {
        if (errorPageContainer != null) {
            ViewGroup.LayoutParams params = errorPageContainer.getLayoutParams();
            params.height = height;
            errorPageContainer.setLayoutParams(params);
        }
    }

    @Override
    public void setVisibility(boolean isVisible) {
        if (mFrameLayout != null) {
            mFrameLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        
    }

    @Override
    public void showErrorCode(String extraMsg) {
        errorCode.setVisibility(View.VISIBLE);
        errorCode.setText(extraMsg);
    }

    @Override
    public void showNetError(String errorMsg) {
        errorTitle.setText("无法连接网络");
        errorContent.setText("请检查网络设置");

    }

    @Override
    public void showNoProduct() {
        errorTitle.setText("结果竟然自己跑丢了");
        errorContent.setText("");
    }

    @Override
    public void showProgramError(String errorMsg) {
        errorTitle.setText("系统错误");
        errorContent.setText("请稍后重试");
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mFrameLayout = new FrameLayout(context);
        
        
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(layoutParams);


        // A throwaway LinearLayout is passed as parent with attach false, so the layout's root
        // params are resolved without adding it there; it is added to mFrameLayout below.
        errorPageContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.libsf_xsl_childpage_error_view,new LinearLayout(context), false);

        errorTitle = errorPageContainer.findViewById(R.id.libsf_xsl_tipTitle);

        errorCode = errorPageContainer.findViewById(R.id.libsf_xsl_error_code);
        // Stays hidden until showErrorCode makes it visible; nothing in this class hides it again.
        errorCode.setVisibility(View.GONE);
        errorContent = errorPageContainer.findViewById(R.id.libsf_xsl_tipContent);

        // The initial height is the screen height less the search bar (converted from dp to
        // pixels) and the status bar. The presenter's updateHeight later replaces it with its own
        // value.
        mFrameLayout.addView(errorPageContainer ,ViewGroup.LayoutParams.MATCH_PARENT, Constant.screen_height - SearchDensityUtil.dip2px(Constant.SEARCHBAR_HEIGHT) - Constant.status_bar_height);
        setHeight(Constant.screen_height - SearchDensityUtil.dip2px(Constant.SEARCHBAR_HEIGHT) - Constant.status_bar_height);
        return mFrameLayout;

    }

    @Override
    public FrameLayout getView() {
        return mFrameLayout;
    }
}
