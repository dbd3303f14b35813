// Stand-in for the Motu crash reporter SDK: told of each crash; returns extra fields for the report.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
