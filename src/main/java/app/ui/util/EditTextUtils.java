/*
 * Moves an EditText's cursor to the end of its text; a null view or empty text leaves it
 * untouched.
 */
package app.ui.util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * 光标移动到最后
     */
    public static final void moveCursorToEnd(EditText editText) {
        if (editText == null)
            return;
        Editable etext = editText.getText();
        if (etext != null && !TextUtils.isEmpty(etext.toString())) {
            // The text length is the index just past the last character; "abc" gives 3, which puts
            // the cursor after the c.
            int position = etext.toString().length();
            editText.setSelection(position);
        }
    }

}
