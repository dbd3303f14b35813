// Stand-in for the Facebook SDK's share dialog base (FacebookDialogBase), under the renamed package
// common.social.dialog. There is no Facebook app here: a shown share is answered as cancelled.
package common.social.dialog;

import common.social.CallbackRegistry;
import common.social.ResultCallback;
import common.social.sharing.ShareResult;

public abstract class ShareDialogBase {
    private ResultCallback<ShareResult> callback;

    public void registerCallback(CallbackRegistry registry, ResultCallback<ShareResult> callback) {
        // The registry is ignored here, unlike Facebook's share dialog, which registers the
        // callback with its callback manager.
        this.callback = callback;
    }

    public void show(Object content) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
