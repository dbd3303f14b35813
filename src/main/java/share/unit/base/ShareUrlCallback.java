/*
 * Single-method callback that receives the shortened URL before BaseShareUnit completes a share.
 */
package share.unit.base;

public interface ShareUrlCallback {
    void onUrlReady(String url);
}
