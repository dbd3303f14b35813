// Stand-in for the process-interaction SDK (utils.ProcessUtils): whether this is the main process.
package com.taobao.process.interaction.utils;

public class ProcessUtils {
    public static boolean isMainProcess() {
        return app.util.ProcessUtils2.isMainProcess();
    }
}
