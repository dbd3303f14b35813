/*
 * Error page view for search results, built on a status layout in mode 2. createView inflates it
 * and wires the try-again button to the bound presenter's onButtonClicked, and bind stores that
 * presenter. showNetError and showProgramError set mode 2 again, while showNoProduct and
 * showErrorCode only log.
 */
package app.srp.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.creator.Creator;

import app.search.databinding.ContentStatusBinding;
import app.util.Logger;

/**
 * 默认页面error view
 */
public class ErrorPageView implements IBaseSrpPageErrorView {

    /**
     * Factory that builds a new view on every create call; the Void input is unused.
     */
    public static final Creator<Void, ErrorPageView> creator = new Creator<Void, ErrorPageView>() {
        @Override
        @androidx.annotation.NonNull
        public ErrorPageView create(Void value) {
            return new ErrorPageView();
        }
    };

    public ContentStatusBinding binding;
    public IBaseSrpPageErrorPresenter presenter;

    public static IBaseSrpPageErrorPresenter getPresenter(ErrorPageView view) {
        return view.presenter;
    }

    @Override
    public android.widget.FrameLayout createView(android.content.Context context, @androidx.annotation.Nullable ViewGroup parent) {
        // attachToRoot is false, so the root is not added to parent here; parent only supplies
        // layout params.
        ContentStatusBinding binding = ContentStatusBinding.inflate(LayoutInflater.from(context), parent, false);
        this.binding = binding;
        binding.statusLayout.setMode(2);
        binding.statusLayout.setTryAgainButtonListenerOnErrorMode(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is read at click time, so bind may follow createView but must come
                // before a click, or this call throws NullPointerException.
                ErrorPageView.getPresenter(ErrorPageView.this).onButtonClicked();
            }
        });
        // Sets stopScroll to true on the parent's layout params; with a null parent the fallback
        // calls getView, which works because binding is already set.
        updateScrollFlags(true, parent);
        return (android.widget.FrameLayout) this.binding.getRoot();
    }

    public void init(android.app.Activity activity) {

    }

    @Override
    public void destroy() {
    }

    @Override
    public IBaseSrpPageErrorPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(IBaseSrpPageErrorPresenter presenter, com.taobao.android.searchbaseframe.SCore core) {
        this.presenter = presenter;
    }

    @Override


    public android.widget.FrameLayout getView() {
        // binding is set only in createView, so calling this earlier throws NullPointerException.
        return (android.widget.FrameLayout) binding.getRoot();
    }

    @Override
    public void showNoProduct() {
        Logger.verbose("SrpPageErrorView", "showNoProduct");
    }

    @Override
    public void showErrorCode(String s) {
        Logger.verbose("SrpPageErrorView", "showErrorCode = " + s);
    }

    @Override
    public void showNetError(String reason) {
        binding.statusLayout.setMode(2);
    }

    @Override
    public void showProgramError(String reason) {
        binding.statusLayout.setMode(2);
    }

    @Override
    public void setMarginTop(int marginTop) {

    }

    @Override
    public void setHeight(int height) {

    }

    @Override
    public void setVisibility(boolean visible) {
        // Does nothing before createView; hiding uses INVISIBLE, so the view keeps its space, and
        // the scroll flag is not changed.
        if (binding != null) {
            if (visible) {
                binding.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.getRoot().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Without a parent argument it uses the root's current parent, and it returns without change
     * when there is none or its params are not SearchAppBarLayout.LayoutParams.
     */
    public final void updateScrollFlags(boolean stopScroll, View parent) {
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

    public void release() {

    }
}
