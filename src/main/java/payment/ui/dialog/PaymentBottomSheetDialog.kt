/*
 * Base bottom sheet dialog fragment that opens fully expanded, sets the sheet height from
 * peekHeight in onStart, and swallows errors on dismiss. onCreateDialog stores the dialog so
 * onStart can reach it. On dismiss, the fragment's own onDismiss runs first, then an optional
 * external listener.
 */
package payment.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.res.ids2.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class PaymentBottomSheetDialog : BottomSheetDialogFragment() {
    protected var canceledOnTouchOutside = false
    /**
     * Used both as the sheet's layout height and as its peek height in onStart, so subclasses must
     * set it before onStart.
     */
    protected var peekHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Both dismiss paths go to the super's state-loss-tolerant dismiss, and runCatching swallows
     * anything it throws.
     */
    override fun dismiss() {
        runCatching {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismissAllowingStateLoss() {
        runCatching {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Makes the sheet view's parent transparent, so the sheet's own background is all that shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ExpandOnShowListener)
        this.bottomSheetDialog = dialog
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.bottomSheetDialog

        if (dialog != null) {
            // Giving the same height to the layout and to the behaviour's peek makes the collapsed
            // and full heights match.
            val bottomSheet: View = dialog.findViewById(ViewIds.bottomSheet)
            bottomSheet.layoutParams.height = peekHeight
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(peekHeight)

            // Asks for a new layout pass so the changed height takes effect.
            view?.requestLayout()
            // When set, touches outside the sheet no longer cancel it
            if (canceledOnTouchOutside) dialog.setCanceledOnTouchOutside(false)

            // Set on every start, replacing any listener set on the dialog before.
            dialog.setOnDismissListener { di ->
                onDismiss(di)
                dismissListener?.onDismiss(di)
            }
        }
    }

    /**
     * Only one external listener is kept, and each call to setOnDismissListener replaces the last.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var bottomSheetDialog: Dialog? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    /**
     * A single shared object with no state. When the dialog shows, it expands the sheet fully, and
     * it returns quietly if the sheet view is not found. The cast relies on the dialog from
     * BottomSheetDialogFragment being a BottomSheetDialog.
     */
    internal object ExpandOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(ViewIds.bottomSheet) ?: return
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

}
