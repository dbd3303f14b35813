/*
 * View half of the refine panel. createView inflates a panel binding, and its header click asks
 * the presenter to reset and shows the icon; hide closes the keyboard and hides that icon again.
 * Sort views given by the presenter are added to the footer container with a start margin chosen
 * by group. onDestroy finds the first sort view there and dismisses its popup. The binding is only
 * set in createView, so every other method needs createView to have run first.
 */
package app.search.srp.refine.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

import app.core.ids.RefineResDimens;
import app.search.databinding.PanelBinding;
import app.search.util.KeyboardUtil;

public class RefineView extends AbsView<ViewGroup, SrpRefinePresenter> implements SrpRefineView {
    public PanelBinding binding;

    @Override
    public void hide() {
        // The root's context is cast to Activity, so the panel must have been inflated with an
        // Activity context or this throws ClassCastException.
        KeyboardUtil.hideKeyboard((Activity) binding.getRoot().getContext());
        binding.icon.setVisibility(View.INVISIBLE);
    }

    public void init(Activity activity) {

    }

    @Override
    public void bindSortView(SrpRefineSortView sortView) {
        // Each sort view wraps its content width and fills the footer's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The price group sits flush; every other group gets the start margin.
        int paddingStart;
        if (sortView.isPriceGroup()) {
            paddingStart = 0;
        } else if (sortView.isOrdersGroup()) {
            paddingStart = getPixelSize(RefineResDimens.startMargin);
        } else {
            paddingStart = getPixelSize(RefineResDimens.startMargin);
        }
        // Both the left margin and the relative start margin are set, so the inset follows the
        // layout direction.
        layoutParams.leftMargin = paddingStart;
        layoutParams.setMarginStart(paddingStart);

        binding.footerContainer.addView(sortView, layoutParams);
    }

    /**
     * Converts a dimension resource to whole pixels using the panel root's resources, so getView
     * must already return a view.
     */
    public final int getPixelSize(int dimensionResourceId) {
        return getView().getContext().getResources().getDimensionPixelSize(dimensionResourceId);
    }

    /**
     * Returns the first footer child that is a sort view, or null when there is none; any later
     * sort views are never looked at.
     */
    public final SrpRefineSortView findRefineItem() {
        for (int index = 0; index < binding.footerContainer.getChildCount(); index++)
            if (binding.footerContainer.getChildAt(index) instanceof SrpRefineSortView) {
                return (SrpRefineSortView) binding.footerContainer.getChildAt(index);
            }
        return null;
    }

    @Override
    public void onDestroy() {
        final SrpRefineSortView refineItem = findRefineItem();
        if (refineItem != null) {
            refineItem.dismissPopup();
        }
    }

    @Override
    public ViewGroup createView(Context context, @Nullable ViewGroup parent) {
        // Inflated without a parent, so the root's layout params come from whatever container adds
        // the returned view.
        binding = PanelBinding.inflate(LayoutInflater.from(context));
        binding.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().reset();
                binding.icon.setVisibility(View.VISIBLE);
            }
        });

        return (ViewGroup) binding.getRoot();
    }

    @Override
    public ViewGroup getView() {
        return (ViewGroup) binding.getRoot();
    }
}
