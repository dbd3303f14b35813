/*
 * Loading page view for search results on the same status layout. createView inflates it in mode
 * 0, makes it screen-tall and wires the try-again button to the bound presenter's onClick.
 * toLoading and toError switch between modes 0 and 2, and setVisibility shows or hides the root
 * and sets the parent's stopScroll flag to match.
 */
package app.srp.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.creator.Creator;

import app.util.Logger;
import app.search.databinding.ContentStatusBinding;
import app.util.AndroidUtil;

public class LoadingPageView implements IBaseSrpPageLoadingView {

    /**
     * Factory that builds a new view on every create call; the Void input is unused.
     */
    public static final Creator<Void, LoadingPageView> creator = new Creator<Void, LoadingPageView>() {
        @Override
        @androidx.annotation.NonNull
        public LoadingPageView create(Void value) {
            return new LoadingPageView();
        }
    };

    public ContentStatusBinding binding;
    public IBaseSrpPageLoadingPresenter presenter;

    public static IBaseSrpPageLoadingPresenter getPresenter(LoadingPageView view) {
        return view.presenter;
    }

    public void init(Activity activity) {

    }

    @Override
    public void destroy() {
    }

    @Override
    public IBaseSrpPageLoadingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(IBaseSrpPageLoadingPresenter presenter, com.taobao.android.searchbaseframe.SCore core) {
        this.presenter = presenter;
    }

    @Override
    public android.widget.FrameLayout createView(android.content.Context context, @androidx.annotation.Nullable ViewGroup parent) {
        this.binding = ContentStatusBinding.inflate(LayoutInflater.from(context), parent, false);
        this.binding.statusLayout.setMode(0);
        this.binding.statusLayout.setTryAgainButtonListenerOnErrorMode(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the presenter at click time, so bind must run before any click or this
                // throws NullPointerException.
                LoadingPageView.getPresenter(LoadingPageView.this).onClick();
            }
        });

        // The root may have null layout params after inflating without attaching, so default
        // ones are set.
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.getRoot().setLayoutParams(layoutParams);
        }
        // Changes the params object the root already holds, so no further setLayoutParams call is
        // needed; a screen height of 2340 gives a root height of 2340.
        layoutParams.height = AndroidUtil.getScreenHeight(context);

        // Sets stopScroll to true on the parent's layout params when they are
        // SearchAppBarLayout.LayoutParams.
        updateScrollFlags(true, parent);
        return (android.widget.FrameLayout) binding.getRoot();
    }

    @Override
    public android.widget.FrameLayout getView() {
        // binding is set only in createView, so calling this earlier throws NullPointerException.
        return (android.widget.FrameLayout) binding.getRoot();
    }

    @Override
    public void toWaiting() {

    }

    @Override
    public void toLoading() {
        binding.statusLayout.setMode(0);
    }

    @Override
    public void toNoMore() {
        Logger.debug("SrpPageLoadingView", "no more");
    }

    @Override
    public void toError() {
        binding.statusLayout.setMode(2);
    }

    public void release() {

    }

    public final void updateScrollFlags(boolean stopScroll, View parent) {
        // Falls back to the root's current parent and returns unchanged when there is none or its
        // params are another type.
        if (parent == null) {
            parent = (View) getView().getParent();
        }
        if (parent == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (!(layoutParams instanceof SearchAppBarLayout.LayoutParams)) {
            return;
        }
        ((SearchAppBarLayout.LayoutParams) layoutParams).stopScroll = stopScroll;
    }

    @Override
    public void setVisibility(boolean visible) {
        if (visible) {
            binding.getRoot().setVisibility(View.VISIBLE);
        } else {
            // GONE frees the space, unlike the error page's INVISIBLE.
            binding.getRoot().setVisibility(View.GONE);
        }
        // stopScroll follows visibility, true when shown and false when hidden; the null parent
        // makes the lookup use the root's current parent, so a detached root leaves the flag as it
        // was.
        updateScrollFlags(visible, null);
    }
}
