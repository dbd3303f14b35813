// Stand-in for the Motu crash reporter SDK's settings.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDebug;
    public boolean enableCatchANRException;
    public boolean enableDeduplication;

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public void setEnableCatchANRException(boolean enableCatchANRException) {
        this.enableCatchANRException = enableCatchANRException;
    }
}
