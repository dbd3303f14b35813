/*
 * Declares the single callback that receives an exception to handle.
 */
package app.exception;

public interface ExceptionHandler {

    void handle(Exception e);
}
