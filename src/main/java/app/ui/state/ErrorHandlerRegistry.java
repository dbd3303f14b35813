/*
 * Process-wide holder of one ApiErrorHandler, created on first use through the holder class;
 * handler stays null until assigned.
 */
package app.ui.state;

public class ErrorHandlerRegistry {

    public static ErrorHandlerRegistry getInstance() {
        return ErrorHandlerRegistry.InstanceHolder.INSTANCE;
    }

    public ApiErrorHandler handler;

    public ApiErrorHandler getHandler() {
        return handler;
    }

    public static class InstanceHolder {
        public static ErrorHandlerRegistry INSTANCE = new ErrorHandlerRegistry();
    }
}
