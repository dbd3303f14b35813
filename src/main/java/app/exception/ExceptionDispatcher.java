/*
 * Passes an exception straight to the given handler; a null handler throws NullPointerException.
 */
package app.exception;

public class ExceptionDispatcher {
    public static void handleException(ExceptionHandler handler, Exception e) {
        handler.handle(e);
    }
}
