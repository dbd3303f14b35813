package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Joins the arguments' texts into one string; null arguments add nothing.
 */
public class DXStringParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Null or empty args give an empty string, never null; for example ("a", null, 3) gives
        // "a3".
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (arg != null) sb.append(arg);
            }
        }
        return sb.toString();
    }
}
