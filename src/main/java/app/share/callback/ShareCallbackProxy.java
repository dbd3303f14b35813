package app.share.callback;

/**
 * Forwards both callbacks to the delegate field and drops them while it is null, so a listener can
 * be detached without replacing the proxy.
 */
public class ShareCallbackProxy<T> implements ShareCallback<T> {
    public ShareCallback<T> delegate;

    /**
     * A null argument is accepted; the proxy then ignores every call until delegate is assigned.
     */
    public ShareCallbackProxy(ShareCallback shareCallback) {
        this.delegate = shareCallback;
    }

    @Override
    public void onEvent(String eventName, String path) {
        if(this.delegate != null){
            this.delegate.onEvent(eventName, path);
        }
    }

    @Override
    public void onSuccess(T response) {
        if(this.delegate != null){
            this.delegate.onSuccess(response);
        }
    }


    /** Detaches the delegate so later callbacks are dropped. */
    public void clearDelegate(){
        this.delegate = null;
    }
}
