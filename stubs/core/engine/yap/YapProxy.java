// Stand-in for the Yap script engine SDK's proxy: told when a script run starts, ends, succeeds or
// fails.
package core.engine.yap;

import java.util.HashMap;

public interface YapProxy {
    void onExecuteStart(HashMap<String, String> extraInfoMap);

    void onExecuteEnd(HashMap<String, String> extraInfoMap);

    void onExecuteSuccess(HashMap<String, String> extraInfoMap);

    void onExecuteFailed(HashMap<String, String> extraInfoMap);
}
