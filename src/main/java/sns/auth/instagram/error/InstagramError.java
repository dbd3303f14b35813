/*
 * Holds an Instagram error as a numeric code and an optional message. The negative CODE_ constants
 * name the categories, and toString renders a readable form.
 */
package sns.auth.instagram.error;

public class InstagramError {
    public static final int CODE_API_ERROR = -101;
    public static final int CODE_ASSIGN_OVERLAPPED = -103;
    public static final int CODE_CANCELED = -102;
    public static final int CODE_HTTP_FAILED = -105;
    public static final int CODE_JSON_FAILED = -104;
    public static final int CODE_OTHER_ERROR = -106;
    public static final int CODE_AUTH_ERROR = -107;
    public String message;
    public int code;

    public InstagramError(int code, String message) {
        this.message = message;
        this.code = code;
    }

    /**
     * Appends "; message" only when a message is set, so a null message leaves the text unchanged.
     */
    public final void appendMessage(StringBuilder sb) {
        if (this.message != null) {
            sb.append(String.format("; %s", this.message));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VKError (");
        // Known codes print a label; for example, -102 with message "x" gives "VKError (Canceled;
        // x)". CODE_AUTH_ERROR (-107) and any unlisted code fall to the default branch, so -107
        // with "x" gives "VKError (code: -107; ; x)".
        switch (this.code) {
            case CODE_ASSIGN_OVERLAPPED /* -103 */:
                sb.append("Request wasn't prepared");
                break;
            case CODE_CANCELED /* -102 */:
                sb.append("Canceled");
                break;
            case CODE_API_ERROR /* -101 */:
                sb.append("API error");
                break;
            case CODE_JSON_FAILED /* -104 */:
                sb.append("JSON failed");
                break;
            case CODE_HTTP_FAILED /* -105 */:
                sb.append("HTTP failed");
                break;
            case CODE_OTHER_ERROR /* -106 */:
                sb.append("Other error");
                break;
            default:
                sb.append(String.format("code: %d; ", Integer.valueOf(this.code)));
                break;
        }
        appendMessage(sb);
        sb.append(")");
        return sb.toString();
    }
}
