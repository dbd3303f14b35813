package app.dx.parser;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.abtest.DefaultAbTest;

/**
 * Returns the value of a variation of an A/B experiment: arguments namespace, experiment code,
 * variation name and a default returned when the user is in no bucket.
 */
public class DXAbTestParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Three arguments are required; the fourth, the default, is optional and may be null.
        if (args == null || args.length < 3) {
            return null;
        }
        String defaultValue = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
        // String.valueOf turns a null argument into the text "null", which is then looked up as
        // is.
        VariationSet set = DefaultAbTest.getShared().activate2(String.valueOf(args[0]), String.valueOf(args[1]));
        Variation variation = set == null ? null : set.getVariation(String.valueOf(args[2]));
        // With no set or no such variation the default comes back; it is also passed on to the
        // variation.
        return variation == null ? defaultValue : variation.getValueAsString(defaultValue);
    }
}
