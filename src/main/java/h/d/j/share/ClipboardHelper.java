/*
 * Copies non-empty text to the system clipboard as plain text through the application context,
 * then shows the optional toast; any exception is printed rather than thrown.
 */
package h.d.j.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralelix.common.util.ToastUtil;

import app.base.AppGlobals;

public class ClipboardHelper {


    public static void copyText(String text, String toast) {
        // Null or empty text returns at once, so neither the clipboard nor the toast is touched.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            Context context = AppGlobals.getAppContext();
            ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }

            // The toast still shows when the clipboard service is null; an empty toast string
            // suppresses it.
            if (!TextUtils.isEmpty(toast)) {
                ToastUtil.show(context, toast, Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
