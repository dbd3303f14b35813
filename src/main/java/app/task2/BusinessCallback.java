package app.task2;

import com.bralelix.service.task.task.BusinessResult;

/**
 * Receives the BusinessResult when a business task notifies its callback.
 */
public interface BusinessCallback {
    void onBusinessResult(BusinessResult result);
}
