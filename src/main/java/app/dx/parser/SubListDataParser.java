/*
 * Slices a list argument into a new JSONArray between a start index and an optional end index.
 * Each index may be an Integer or a numeric String. A non-list first argument, or a list passed
 * with no further arguments, is returned unchanged.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.util.Logger;

import java.util.List;

public class SubListDataParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args != null && args.length != 0) {
            if (args[0] instanceof List && args.length != 1) {
                List list = (List) args[0];
                int size = list.size();
                int start = 0;
                try {
                    if (args[1] instanceof String || (args[1] instanceof Integer)) {
                        // An unparsable start is logged and leaves start at 0.
                        start = args[1] instanceof String ? Integer.parseInt((String) args[1]) : (Integer) args[1];
                    }
                } catch (Exception e) {
                    Logger.error("DXDataParserSubList", e);
                }
                // the end index is optional and defaults to the list size
                try {
                    if (args.length > 2 && ((args[2] instanceof String) || (args[2] instanceof Integer))) {
                        size = args[2] instanceof String ? Integer.parseInt((String) args[2]) : (Integer) args[2];
                    }
                } catch (Exception e) {
                    Logger.error("DXDataParserSubList", e);
                }
                // This check uses the real list size, not the end index that may have replaced it.
                if (start >= list.size()) {
                    return null;
                }
                // For example, a list of 5 with start 1 and end 3 gives elements 1 and 2. An end
                // beyond the size, or a negative start, makes subList throw, which is logged and
                // returns null. When start is not below end, the original list comes back
                // unsliced.
                if (start < size) {
                    try {
                        return new JSONArray(list.subList(start, size));
                    } catch (Exception e) {
                        Logger.error("", e);
                        return null;
                    }
                }
                return list;
            }
            return args[0];
        }
        return null;
    }
}
