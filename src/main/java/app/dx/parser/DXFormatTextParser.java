package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Fills the placeholders {0}, {1}, ... of the text in the first argument with the following
 * arguments; placeholders without an argument stay as they are.
 */
public class DXFormatTextParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        String text = String.valueOf(args[0]);
        // Placeholders are filled in order, so an argument that contains "{1}" is itself replaced
        // on a later pass.
        for (int i = 1; i < args.length; i++) {
            // Argument i fills {i-1}: ("{0} of {1}", 2, 5) gives "2 of 5"; a null argument fills
            // empty text.
            text = text.replace("{" + (i - 1) + "}", args[i] == null ? "" : String.valueOf(args[i]));
        }
        return text;
    }
}
