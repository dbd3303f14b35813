/*
 * Template data parser that returns a string resource looked up by name. The first argument is the
 * resource name, and it is resolved against the host context taken from the runtime context. A
 * missing argument, a non-string name, a missing host context or an exception during lookup all
 * yield null, and the exception case is logged.
 */
package app.dx.parser;

import android.content.Context;

import app.dx.util.DXContextUtil;
import app.util.Logger;
import app.runtime.state.StringResourceLoader;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class LocalStringDataParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        try {
            Object arg0 = args[0];
            // Only the first argument is used, so any extra arguments are ignored.
            if (arg0 instanceof String) {
                String key = (String) arg0;
                Context hostContext = DXContextUtil.getHostContext(context);
                if (hostContext == null) {
                    return null;
                }
                return StringResourceLoader.INSTANCE.getStringByName(hostContext, key);
            }
        } catch (Exception e) {
            Logger.info("LocalStringDataParser", "DXDataParserLocalString format exception");
        }
        return null;
    }
}
