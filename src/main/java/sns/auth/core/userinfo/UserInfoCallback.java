/*
 * Receives a fetched user profile, an error, or a cancellation tagged with its source string.
 */
package sns.auth.core.userinfo;

import com.alibaba.snsauth.user.bean.internal.BaseSnsUserInfo;
import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;

public interface UserInfoCallback {
    void onError(SnsAuthErrorInfo error);

    void onSuccess(BaseSnsUserInfo userInfo);

    void onCancel(String from);
}
