/*
 * Host-supplied settings that TrackerInit reads for multi-process setup and the UT analytics
 * callbacks.
 */
package app.track;

import app.env.BaseProvider;

public interface AppConfig extends BaseProvider {

    boolean isMultiProcess();

    boolean isUiProcess();

    String getAppKey();

    String getUTChannel();

    boolean isUTLogEnable();
}
