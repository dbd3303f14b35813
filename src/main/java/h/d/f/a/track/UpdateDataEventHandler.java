/*
 * Overwrites string leaves in the card's runtime data from key/value argument pairs, then
 * optionally re-renders. The first argument is the reset flag. Each later pair is a dot path and a
 * new value, and both are turned into text.
 */
package h.d.f.a.track;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class UpdateDataEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
        if(args != null && args.length >= 3){
            String isReset = args[0].toString();
            JSONObject data = dxRuntimeContext.getData();
            // Pairs start at the second argument, so ("true", "a.b", "x") holds one pair.
            for(int i = 1; i < args.length; i += 2){
                String keyStr = args[i].toString();
                String path[] = keyStr.split("\\.");
                String value = args[i + 1].toString();
                Object cur = data;
                // Descends along the path and replaces the first String value it meets, so "a.b"
                // on {"a":"s"} replaces "a" itself. A path through a missing key or ending on a
                // non-string changes nothing.
                for(int j = 0; j < path.length; j ++){
                    if(cur instanceof JSONObject){
                        if(((JSONObject)cur).get(path[j]) instanceof String){
                            ((JSONObject)cur).put(path[j], value);
                            break;
                        }else{
                            cur = ((JSONObject)cur).get(path[j]);
                        }
                    }
                }
            }
            // The re-render uses the same data object changed above. Without "true", the changes
            // are not rendered here.
            if("true".equals(isReset)){
                dxRuntimeContext.getEngineContext().getEngine().reset();
                dxRuntimeContext.getEngineContext().getEngine().renderTemplate(dxRuntimeContext.getRootView(), data);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
