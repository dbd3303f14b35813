package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Works out "a op b" for the arguments (a, op, b), op one of + - * / %. A whole result comes back
 * as a Long; an unknown op, a value that is not a number or division by zero gives null.
 */
public class DXArithmeticParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 3) {
            return null;
        }
        Double a = toNumber(args[0]);
        Double b = toNumber(args[2]);
        if (a == null || b == null) {
            return null;
        }
        double r;
        // The op is trimmed, so " + " works too.
        switch (String.valueOf(args[1]).trim()) {
            case "+": r = a + b; break;
            case "-": r = a - b; break;
            case "*": r = a * b; break;
            // / and % both check for zero, giving null instead of Infinity or NaN.
            case "/": if (b == 0) return null; r = a / b; break;
            case "%": if (b == 0) return null; r = a % b; break;
            default: return null;
        }
        // A whole result becomes a Long: 6 / 3 gives 2L, while 7 / 2 gives the Double 3.5.
        return r == Math.rint(r) && !Double.isInfinite(r) ? (Object) (long) r : (Object) r;
    }

    /**
     * Accepts Numbers and numeric text with surrounding spaces; the divide, date and range parsers
     * use it too.
     */
    static Double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? null : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
