// Stand-in for the launcher SDK's ILauncherParamFactory: per-task parameters.
package com.taobao.android.launcher.common.api.params;

import java.util.HashMap;

public interface ILauncherParamFactory {
    HashMap<String, Object> getParams(String bizName);

    Object getParamOrDefault(String key, Object defaultValue);
}
