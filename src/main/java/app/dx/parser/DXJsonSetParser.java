package app.dx.parser;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Returns a copy of the object in the first argument with the following key/value pairs set in it;
 * the original stays unchanged. A first argument that is not an object gives null.
 */
public class DXJsonSetParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)) {
            return null;
        }
        JSONObject copy = new JSONObject();
        // This is a shallow copy, so nested objects are shared with the original.
        copy.putAll((JSONObject) args[0]);
        // Later pairs overwrite earlier ones; a trailing key without a value is ignored.
        for (int i = 1; i + 1 < args.length; i += 2) {
            copy.put(String.valueOf(args[i]), args[i + 1]);
        }
        return copy;
    }
}
