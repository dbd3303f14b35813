/*
 * Parses a JSON string argument with fastjson and can then walk into the result along key
 * arguments. With one argument the whole parse result is returned, whether object, array or
 * scalar. With more arguments, each later string key descends one nesting level.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.util.Logger;

public class StrToJsonDataParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object obj = args[0];
        if (obj instanceof String) {
            try {
                String str = (String) obj;
                Object parsed = JSON.parse(str);
                if (args.length == 1) {
                    return parsed;
                }
                if (parsed instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) parsed;
                    Object result = null;
                    // walk down the nested objects along the given keys
                    for (int i = 1; i < args.length; i++) {
                        Object key = args[i];
                        if (!(key instanceof String)) {
                            break;
                        }
                        result = jsonObject.get(key);
                        if (!(result instanceof JSONObject)) {
                            break;
                        }
                        jsonObject = (JSONObject) result;
                    }
                    return result;
                }
            } catch (Exception e) {
                // A parse failure is logged and falls through to null. A parsed array given with
                // key arguments also ends in null.
                Logger.error("DXStrToJsonDataParser", e);
            }
        }
        return null;
    }
}
