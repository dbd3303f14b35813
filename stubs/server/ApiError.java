// Part of the stand-in of the app's server: thrown by an answer to make the server report a
// business failure (mtop retCode / cosmos head.code + serverErrorCode).
package server;

public class ApiError extends RuntimeException {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
