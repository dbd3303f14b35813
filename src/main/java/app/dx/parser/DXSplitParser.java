package app.dx.parser;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.util.regex.Pattern;

/**
 * Splits the text in the first argument at each occurrence of the second (a plain separator, ","
 * when absent) into a list of texts.
 */
public class DXSplitParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            return null;
        }
        String separator = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : ",";
        JSONArray parts = new JSONArray();
        // Quoting makes "." or "|" split as plain text; limit -1 keeps empty parts, so "a,,b,"
        // gives a, "", b, "".
        for (String part : ((String) args[0]).split(Pattern.quote(separator), -1)) {
            parts.add(part);
        }
        return parts;
    }
}
