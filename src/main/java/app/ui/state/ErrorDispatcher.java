/*
 * Forwards API errors and generic errors to the handler held by the ErrorHandlerRegistry singleton
 * and returns its verdict. When no handler is set, both methods return false so callers can fall
 * back to their own handling.
 */
package app.ui.state;

import android.app.Activity;

import com.bralelix.common.apibase.exception.AeResultException;

import java.util.HashMap;

public class ErrorDispatcher {
    static {
        new HashMap<>();
    }

    public static boolean handleApiError(AeResultException e, Activity activity, String serviceName, String apiName) {
        if (ErrorHandlerRegistry.getInstance().getHandler() != null) {
            return ErrorHandlerRegistry.getInstance().getHandler().handleApiError(e, activity, serviceName, apiName);
        }
        return false;
    }

    public static boolean handleError(Exception e, Activity activity){
        if (ErrorHandlerRegistry.getInstance().getHandler() != null) {
            return ErrorHandlerRegistry.getInstance().getHandler().handleError(e, activity);
        }
        return false;
    }
}
