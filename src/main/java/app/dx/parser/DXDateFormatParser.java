package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds (first argument) with a date pattern (second, "yyyy-MM-dd" when
 * absent). A bad time or pattern gives null.
 */
public class DXDateFormatParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        Double time = DXArithmeticParser.toNumber(args[0]);
        if (time == null) {
            return null;
        }
        // A null pattern argument also falls back to the default.
        String pattern = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "yyyy-MM-dd";
        try {
            // Fractions of a millisecond are cut, so 1500.9 becomes 1500; formats in the device's
            // locale and time zone.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time.longValue()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
