// Stand-in for felin's BottomSheetLayout (com.alibaba.felin.optional.bottomsheet, shrunk names):
// a frame that shows a sheet view at its bottom; E(view, transformer, listener) shows it, r()
// dismisses it (a tap outside the sheet does too) and tells the listener, D() lays it out again.
package com.alibaba.felin.optional.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import widget.bottomsheet.OnSheetDismissedListener;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;
    private OnSheetDismissedListener listener;

    public BottomSheetLayout(Context context) {
        super(context);
        setOnClickListener(v -> r());
    }

    public void E(View sheet, Object viewTransformer, OnSheetDismissedListener onDismissed) {
        if (sheetView != null) removeView(sheetView);
        sheetView = sheet;
        listener = onDismissed;
        sheet.setClickable(true);
        addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void r() {
        if (sheetView == null) return;
        removeView(sheetView);
        sheetView = null;
        if (listener != null) listener.onSheetDismissed(this);
    }

    public void D() {
        requestLayout();
    }
}
