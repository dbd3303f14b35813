package app.dx.parser;

import android.content.Context;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.base.AppGlobals;

/**
 * Reads what SharedPrefEventHandler stored under a key (first argument) in the "dx_sp_key"
 * preferences, or the second argument when nothing is stored.
 */
public class DXSharedPrefParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            return null;
        }
        String key = (String) args[0];
        // Keys are stored with the dx_sp_ prefix; adding it only when it is absent lets callers
        // pass either form.
        if (!key.startsWith("dx_sp_")) {
            key = "dx_sp_" + key;
        }
        String defaultValue = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
        // Values are read as text; the second argument comes back when the key is absent.
        return AppGlobals.getAppContext().getSharedPreferences("dx_sp_key", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
