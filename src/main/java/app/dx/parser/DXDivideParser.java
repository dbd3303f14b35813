package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Divides the first argument by the second. Division by zero or a value that is not a number
 * gives null.
 */
public class DXDivideParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2) {
            return null;
        }
        Double a = DXArithmeticParser.toNumber(args[0]);
        Double b = DXArithmeticParser.toNumber(args[1]);
        // A zero divisor gives null instead of Infinity or NaN.
        if (a == null || b == null || b == 0) {
            return null;
        }
        // Always a Double, unlike DXArithmeticParser: 6 / 3 gives 2.0, not 2.
        return a / b;
    }
}
