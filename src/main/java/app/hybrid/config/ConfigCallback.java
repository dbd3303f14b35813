/*
 * Callback interface through which a caller receives one result string.
 */
package app.hybrid.config;

public interface ConfigCallback {
    void onResult(String result);
}
