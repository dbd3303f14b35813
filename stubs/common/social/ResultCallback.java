// Stand-in for the Facebook SDK's FacebookCallback, under the renamed package common.social.
package common.social;

import com.facebook.FacebookException;

public interface ResultCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
