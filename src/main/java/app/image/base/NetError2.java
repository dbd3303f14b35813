/*
 * Maps network failures and HTTP status codes onto an integer error code plus message, printed as
 * "code:message". fromThrowable dispatches on exception type and hands socket and other I/O
 * exceptions to fromSocketException and fromIoException. fromHttpStatus handles response codes
 * separately. getStackTraceString formats a throwable as text.
 */
package app.image.base;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetError2 {

    public int errorCode;
    public String errorMessage;

    public NetError2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Order matters: SocketException, UnknownHostException and SocketTimeoutException are all
     * IOException subclasses, so they must be tested before the IOException branch or they would
     * land in fromIoException. Null yields code 1 with message "unKnow", and any non-IO throwable
     * also gets code 1 with its own message.
     */
    public static NetError2 fromThrowable(Throwable throwable) {
        if (throwable == null)
            return new NetError2(1, "unKnow");
        if (throwable instanceof SocketException) {
            return fromSocketException(throwable);
        } else if (throwable instanceof UnknownHostException) {
            return new NetError2(2001, throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            return new NetError2(3001, throwable.getMessage());
        } else if (throwable instanceof IOException) {
            return fromIoException(throwable);
        } else {
            return new NetError2(1, throwable.getMessage());
        }
    }

    /**
     * Each listed status gets its own code and every other status gets 4010. The message is the
     * status as text, so 404 gives errorCode 4001 with message "404". Both 502 and 302 map to
     * 4005.
     */
    public static NetError2 fromHttpStatus(int code) {
        if (code == 400) {
            return new NetError2(4003, code + "");
        } else if (code == 403) {
            return new NetError2(4002, code + "");
        } else if (code == 404) {
            return new NetError2(4001, code + "");
        } else if (code == 503) {
            return new NetError2(4004, code + "");
        } else if (code == 502) {
            return new NetError2(4005, code + "");
        } else if (code == 302) {
            return new NetError2(4005, code + "");
        } else {
            return new NetError2(4010, code + "");
        }
    }

    /**
     * Builds the throwable's toString followed by one line per stack frame, each ended by the
     * platform line separator. Causes are not appended, and null gives an empty string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        StringBuilder sb = new StringBuilder("");
        sb.append(t.toString());
        final String lineSeparator = System.getProperty("line.separator");
        sb.append(lineSeparator);
        for (StackTraceElement element : t.getStackTrace()) {
            sb.append(element.toString());
            sb.append(lineSeparator);
        }
        return sb.toString();
    }

    /**
     * ConnectException is checked by type first. The rest are classified by substrings of the
     * message, tested in the order written, with 1010 when none matches.
     */
    public static NetError2 fromSocketException(Throwable throwable) {
        if (throwable instanceof ConnectException) {
            return new NetError2(1004, throwable.getMessage());
        } else if (throwable.getMessage().contains("ECONNRESET")) {
            return new NetError2(1001, throwable.getMessage());
        } else if (throwable.getMessage().contains("readAsciiLine")) {
            return new NetError2(1002, throwable.getMessage());
        } else if (throwable.getMessage().contains("readUtf8LineStrict")) {
            return new NetError2(1003, throwable.getMessage());
        } else {
            return new NetError2(1010, throwable.getMessage());
        }
    }

    /**
     * FileNotFoundException and MalformedURLException get their own codes, and every other
     * IOException reaching here gets 6010.
     */
    public static NetError2 fromIoException(Throwable throwable) {
        if (throwable instanceof FileNotFoundException) {
            return new NetError2(6001, throwable.getMessage());
        } else if (throwable instanceof MalformedURLException) {
            return new NetError2(6002, throwable.getMessage());
        } else {
            return new NetError2(6010, throwable.getMessage());
        }
    }

    @Override
    public String toString() {
        // Joins code and message with a colon, for example "4001:404". A null message prints as
        // "null".
        return "" + errorCode + ":" + errorMessage;
    }
}
