package app.dx.parser;

import com.bralelix.component.performance.DeviceEvaluateManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Returns the device's level as DeviceEvaluateManager works it out, so templates can drop heavy
 * parts on low-score devices ("low" as first argument asks whether it is one).
 */
public class DXDeviceLevelParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Only the exact text "low" asks this; anything else, or no argument, returns the level.
        if (args != null && args.length > 0 && "low".equals(args[0])) {
            return DeviceEvaluateManager.INSTANCE.isLowScoreDevice();
        }
        return DeviceEvaluateManager.INSTANCE.getDeviceLevel();
    }
}
