package app.dx.parser;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Returns the whole numbers from the first argument up to, not including, the second, as a list
 * (one argument n gives 0..n-1). Not numbers give null.
 */
public class DXRangeParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        // With one argument, that argument is the end and the start is 0.
        Double from = args.length > 1 ? DXArithmeticParser.toNumber(args[0]) : Double.valueOf(0);
        Double to = DXArithmeticParser.toNumber(args[args.length > 1 ? 1 : 0]);
        if (from == null || to == null) {
            return null;
        }
        JSONArray range = new JSONArray();
        // Bounds are cut to whole numbers: (1.9, 4.2) gives [1, 2, 3]; a start at or past the end
        // gives an empty list.
        for (long i = from.longValue(); i < to.longValue(); i++) {
            range.add(i);
        }
        return range;
    }
}
