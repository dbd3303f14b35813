package app.dx.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.util.List;

/**
 * Returns the objects of the list (first argument) whose field named by the second argument has
 * the text of the third.
 */
public class DXJsonFilterParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Any List is accepted; items that are not JSONObjects are skipped.
        if (args == null || args.length < 3 || !(args[0] instanceof List)) {
            return null;
        }
        String key = String.valueOf(args[1]);
        String value = String.valueOf(args[2]);
        JSONArray result = new JSONArray();
        for (Object item : (List<?>) args[0]) {
            // Values compare as text, so 5 matches "5", and a missing field matches only "null".
            if (item instanceof JSONObject && value.equals(String.valueOf(((JSONObject) item).get(key)))) {
                result.add(item);
            }
        }
        // Past the check, the result is an empty list when nothing matches, never null.
        return result;
    }
}
