/*
 * Implements ExceptionHandler by keeping the Context passed in. handle exits by throwing, so a
 * caller routing through it gets an exception back instead of a return.
 */
package app.exception;

import android.content.Context;

public class BasicExceptionHandler implements ExceptionHandler {

    @SuppressWarnings("unused")
    private static final String TAG = "BasicExceptionHandler";
    public Context mContext = null;

    public BasicExceptionHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(Exception e) {
        // always fails with a NullPointerException
        throw null;
    }
}
