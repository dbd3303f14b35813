/*
 * Callback that receives one refreshed configuration value after its namespace updates.
 */
package app.config;

public interface ConfigValueListener {
    void onConfigUpdate(String value);
}
