/*
 * Pluggable handler for API and general errors; each method returns whether it handled the error.
 */
package app.ui.state;

import android.app.Activity;

import com.bralelix.common.apibase.exception.AeResultException;

public interface ApiErrorHandler {
    boolean handleApiError(AeResultException exception, Activity activity, String serviceName, String apiName);

    boolean handleError(Exception exception, Activity activity);
}
