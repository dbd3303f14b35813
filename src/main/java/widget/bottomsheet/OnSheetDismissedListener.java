package widget.bottomsheet;

import com.alibaba.felin.optional.bottomsheet.BottomSheetLayout;

/**
 * Told when a bottom sheet has been dismissed.
 */
public interface OnSheetDismissedListener {
    /**
     * Receives the dismissed layout, so one listener can serve several sheets.
     */
    void onSheetDismissed(BottomSheetLayout bottomSheetLayout);
}
