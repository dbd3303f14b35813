package app.core.payment.base.ui.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows the soft keyboard for a field of the verification forms. */
class InputMethodUtils private constructor() {
    companion object {
        @JvmField
        val instance = InputMethodUtils()
    }

    fun showKeyboard(view: View?) {
        // A null view is ignored.
        view ?: return
        // Focus comes first because showSoftInput acts only for the view that has focus.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // SHOW_IMPLICIT lets the system decline the request; if the service is not an
        // InputMethodManager, nothing is shown.
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
