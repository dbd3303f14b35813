/*
 * Carries a network-layer error as an integer code and a message; InstagramHttpCallback produces
 * the codes -1, -2, -3 and -107.
 */
package sns.auth.instagram.http;

public class ApiError {
    public int code;
    public String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
