package app.shared.payment.core.sdk.log;

import app.util.Logger;

/**
 * Reports the payment SDK's request outcomes to the app log: failures with their code and message,
 * successes as plain messages.
 */
public final class LogReporter {

    private LogReporter() {
    }

    /**
     * Null arguments appear as the text "null" in the line, since they are joined by string
     * concatenation.
     */
    public static void logEvent(String module, String apiName, String params, String errorCode, String errorMsg) {
        Logger.e(module, apiName + " failed: " + errorCode + " " + errorMsg + " params:" + params);
    }

    public static void logMessage(String module, String apiName, String params) {
        Logger.i(module, apiName + " done, params:" + params);
    }
}
