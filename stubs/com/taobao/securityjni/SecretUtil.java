// Stand-in for the security-JNI SDK (com.taobao.securityjni.SecretUtil): the signing service is a
// native library this build does not have, so it signs nothing (null, as the SDK answers when its
// library is missing).
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.securityjni.tools.DataContext;

import java.util.Map;

public class SecretUtil {
    public SecretUtil(Context context) {
    }

    public String getSign(Map<String, String> params, DataContext context) {
        return null;
    }

    public String getTopSign(Map<String, String> params, DataContext context) {
        return null;
    }
}
