package app.dx.parser;

import android.net.Uri;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Appends the key/value pairs after the url (first argument) to its query, encoded; pairs with a
 * null value are left out.
 */
public class DXBuildUrlParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            return null;
        }
        Uri.Builder builder = Uri.parse((String) args[0]).buildUpon();
        // Pairs start at index 1; an odd last argument with no value is dropped.
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i] != null && args[i + 1] != null) {
                // Keys and values that are not text are turned into text before encoding.
                builder.appendQueryParameter(String.valueOf(args[i]), String.valueOf(args[i + 1]));
            }
        }
        return builder.build().toString();
    }
}
