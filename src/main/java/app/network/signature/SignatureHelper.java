/*
 * Entry point for signing a request's parameters, and the source of the name of the parameter that
 * carries the signature.
 */
package app.network.signature;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.util.ArrayList;

public class SignatureHelper {

    public static String buildSignature(@NonNull Context context, @NonNull String appKey, @NonNull String apiName, @NonNull ArrayList<NameValuePair> params) {
        String newApiName = apiName;
        // SecureSigner trims at "param2" again, but a name already trimmed starts with "param2",
        // so the second trim leaves it unchanged.
        int index = apiName.indexOf("param2");
        if (index != -1) {
            newApiName = newApiName.substring(index);
        }
        if (newApiName != null) {
            return SecureSigner.buildSignatureFromPairs(context.getApplicationContext(), appKey, newApiName, params);
        }
        return null;
    }

    public static String getSignatureParamName() {
        return "_aop_signature";
    }
}
