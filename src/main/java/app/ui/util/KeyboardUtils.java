/*
 * Asks the input method service to show the soft keyboard for a view, using the application
 * context from AppContextHolder. Nothing happens if the view or that context is null.
 */
package app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.state.AppContextHolder;

public class KeyboardUtils {

    /**
     * 显示软件盘.
     *
     * @param v 通常指输入框或者根据输入框寻找.
     */
    public static void showKeyboard(View v) {
        if (v != null) {
            Context context = AppContextHolder.context;
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
