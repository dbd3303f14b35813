/*
 * Single-method callback through which BaseShareUnit receives the fetched aeCode.
 */
package share.unit.base;

public interface ShareCodeCallback {
    void onCodeReady(String code);
}
