/*
 * Declares a write-only store of string values keyed by string, implemented by
 * SharedPreferenceWriter.
 */
package app.storage;

public interface PreferenceWriter {

    void putString(String key, String value);

}
