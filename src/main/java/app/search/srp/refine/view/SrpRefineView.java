/*
 * Declares the sort bar view contract: a ViewGroup-backed view that can hide, take a sort button
 * view, and clean up on destroy.
 */
package app.search.srp.refine.view;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface SrpRefineView extends IView<ViewGroup,SrpRefinePresenter> {

    void hide();

    void bindSortView(SrpRefineSortView sortView);

    void onDestroy();
}
