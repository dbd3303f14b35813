/*
 * Builds the header's view tree: a vertical container that holds, from top to bottom, the fold
 * module container, a sticky mask view and the list-header module container. The presenter adds
 * header views to the module containers, reads the mask's window position and height in its
 * visibility checks, and sets each region's paddings from page config.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslListHeaderView extends AbsView<LinearLayout, IBaseXslListHeaderPresenter> implements IBaseXslListHeaderView {

    private LinearLayout mListHeaderContainer;
    private LinearLayout mListHeaderModContainer;
    private LinearLayout mFoldModContainer;
    /**
     * Marks the boundary between the fold and list-header regions; the presenter measures headers
     * against its height and position.
     */
    private View mStickyMaskView;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {

        mListHeaderContainer = new LinearLayout(context);
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        mFoldModContainer = new LinearLayout(context);
        mFoldModContainer.setOrientation(LinearLayout.VERTICAL);
        // The order of addView calls fixes the vertical order: fold first, then the mask, then the
        // list headers.
        mListHeaderContainer.addView(mFoldModContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mStickyMaskView = new View(context);
        mListHeaderContainer.addView(mStickyMaskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mListHeaderModContainer = new LinearLayout(context);
        mListHeaderModContainer.setOrientation(LinearLayout.VERTICAL);
        mListHeaderContainer.addView(mListHeaderModContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return mListHeaderContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListHeaderContainer;
    }

    @Override
    public void addToListHeader(View view, int index) {
        // The index is relative to the list-header module container only, not the outer container.
        mListHeaderModContainer.addView(view, index);
    }

    @Override
    public void removeListHeader(View view) {
        mListHeaderModContainer.removeView(view);
    }

    @Override
    public ViewGroup getFoldContainer() {
        return mFoldModContainer;
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderModContainer;
    }

    @Override
    public View getStickyMaskView() {
        return mStickyMaskView;
    }

    @Override
    public void setFoldPaddings(int padding, int paddingBottom) {
        mFoldModContainer.setPadding(0, padding, 0, paddingBottom);
    }

    @Override
    public void setListHeaderPaddings(int padding, int paddingBottom) {
        mListHeaderModContainer.setPadding(0, padding, 0, paddingBottom);
    }

    @Override
    public void setListPadding(int padding) {
        // Sets only the bottom padding of the outer container, and resets its other three sides to
        // 0.
        mListHeaderContainer.setPadding(0, 0, 0, padding);
    }

    @Override
    public void enablePaddingColor() {
        // Gives each of the three regions its own background color so their padded bounds show on
        // screen; the presenter calls this only when the colorPadding config is on.
        mFoldModContainer.setBackgroundColor(0x8830A700);
        mStickyMaskView.setBackgroundColor(0x88B600B3);
        mListHeaderModContainer.setBackgroundColor(0x88001FA5);
    }
}
