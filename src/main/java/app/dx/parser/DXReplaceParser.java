package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Replaces every occurrence of the second argument in the first by the third (empty when absent).
 */
public class DXReplaceParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2 || args[0] == null) {
            return null;
        }
        String text = String.valueOf(args[0]);
        // An empty search text would match between every character, so the text is returned
        // unchanged.
        if (args[1] == null || String.valueOf(args[1]).isEmpty()) {
            return text;
        }
        String replacement = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : "";
        // A plain text replace, not a regular expression.
        return text.replace(String.valueOf(args[1]), replacement);
    }
}
