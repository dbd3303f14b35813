/*
 * Pairs a ResponseCallback with an optional response class; a null class makes
 * InstagramHttpCallback deliver the raw body string instead of a parsed object.
 */
package sns.auth.instagram.http;

public class CallbackBuilder {
    public ResponseCallback callback = null;
    public Class<?> responseClass = null;

    public CallbackBuilder(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    public CallbackBuilder(ResponseCallback responseCallback, Class<?> cls) {
        this.callback = responseCallback;
        this.responseClass = cls;
    }
}
