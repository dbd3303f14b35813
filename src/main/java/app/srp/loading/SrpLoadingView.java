/*
 * Loading footer for the search result list: createView builds a FrameLayout from an inflated
 * layout and keeps references to a FelinFooterView and a plain loading view. The state methods
 * toLoading, toWaiting, toNoMore and toError switch between these two children. Each shows exactly
 * one of them and, when the footer is shown, sets its status. createView must run before any state
 * method, because those methods use footerView and loadingView without a null check. Only the two
 * height helpers check for null.
 */
package app.srp.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.felin.core.viewgroup.FelinFooterView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

import app.util.AndroidUtil;
import app.info.DeviceInfo;
import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;

public class SrpLoadingView extends AbsView<FrameLayout,IBaseSrpLoadingPresenter> implements IBaseSrpLoadingView {
    public FrameLayout rootView;
    /**
     * Raw Creator, so create receives an Object argument, which it ignores; each call yields a
     * fresh, unbuilt view.
     */
    public static Creator<Void,SrpLoadingView> CREATOR = new Creator() {
        @Override
        public SrpLoadingView create(Object obj) {
            return new SrpLoadingView();
        }
    };
    public FelinFooterView footerView;
    public View loadingView;


    /**
     * Resets the footer to wrap its content, for example after adjustFooterHeight stretched it.
     * setLayoutParams is called again so the change is applied. It is skipped when the height is
     * already WRAP_CONTENT.
     */
    public void wrapFooterHeight(){
        if (footerView != null && footerView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            footerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footerView.setLayoutParams(footerView.getLayoutParams());
        }
    }

    /**
     * On large screens, stretches the footer to the full screen height from AndroidUtil; on other
     * devices it leaves the height as it is.
     */
    public void adjustFooterHeight(){
        if(footerView!=null){
            Context context=footerView.getContext();
            int screenHeight= AndroidUtil.getScreenHeight(context);
            if(DeviceInfo.isLargeScreen()){
                // The params object is changed in place without setLayoutParams, unlike the wrap
                // path above.
                footerView.getLayoutParams().height=screenHeight;
            }
        }
    }

    // The flag is not used; the loading state is always shown.
    public void showLoading(boolean ignored) {
        footerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(boolean visibility) {
        // false maps to GONE, not INVISIBLE, so the hidden root takes no space in the list.
        rootView.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void toError() {
        // Same reset as wrapFooterHeight, inlined without the null check. This keeps a failure
        // footer from staying screen-tall after adjustFooterHeight.
        if (footerView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            footerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footerView.setLayoutParams(footerView.getLayoutParams());
        }
        footerView.setVisibility( View.VISIBLE);
        // STATUS_FAILURE makes the footer show its failure state while the loading view is hidden.
        footerView.setStatus(FelinFooterView.STATUS_FAILURE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void toLoading() {
        // toLoading shows the separate loading view and hides the footer entirely, the same as
        // showLoading.
        footerView.setVisibility( View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void toNoMore() {
        footerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // toNoMore keeps the footer visible but sets STATUS_GONE rather than hiding the view.
        footerView.setStatus(FelinFooterView.STATUS_GONE);
    }

    @Override
    public void toWaiting() {
        footerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // toWaiting uses the footer's own STATUS_LOADING indicator instead of the separate loading
        // view.
        footerView.setStatus(FelinFooterView.STATUS_LOADING);
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        rootView = new FrameLayout(context);
        // attachToRoot is true, so the layout's views become children of rootView, and the IDs
        // below are looked up inside it.
        LayoutInflater.from(context).inflate(LayoutIds.srpLoading, rootView, true);
        footerView=rootView.findViewById(ViewIds.footerView);
        loadingView=rootView.findViewById(ViewIds.loadingView);
        return rootView;
    }

    @Override
    public FrameLayout getView() {
        return rootView;
    }
}
