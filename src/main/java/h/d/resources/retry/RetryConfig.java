/*
 * Holds a non-final global default retry count, starting at 10.
 */
package h.d.resources.retry;

public class RetryConfig {

    public static int DEFAULT_RETRY = 10;

}
