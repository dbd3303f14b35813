/*
 * Produces request signatures through the Security Guard secure-signature component.
 * buildSignatureFromPairs trims the API name to begin at "param2", joins each pair's name and
 * value, sorts those strings and passes them after the name to signInput. signInput concatenates
 * everything into one INPUT string, has the component sign it and upper-cases the result. Null
 * comes back when the component cannot be obtained or the signing returns null.
 */
package app.network.signature;

import android.content.Context;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SecureSigner {
    /**
     * Cached after the first successful lookup; until then each call retries the lookup.
     */
    public static ISecureSignatureComponent secureComponent;

    public static String signInput(Context context, String appKey, String[] content) {
        if (secureComponent == null) {
            try {
                SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
                if (securityGuardManager == null) {
                    return null;
                }
                secureComponent = securityGuardManager.getSecureSignatureComp();
                if (secureComponent == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        StringBuffer sb = new StringBuffer();
        // Pieces are joined with no separator. For example, name "param2/x" with pairs b=2 and a=1
        // becomes "param2/xa1b2".
        for (String c : content) {
            sb.append(c);
        }
        HashMap<String, String> fds = new HashMap();
        fds.put("INPUT", sb.toString());
        SecurityGuardParamContext spc = new SecurityGuardParamContext();
        spc.appKey = appKey;
        spc.paramMap = fds;
        spc.requestType = 1;
        String data = secureComponent.signRequest(spc);
        if (data != null) {
            return data.toUpperCase();
        }
        return data;
    }

    public static String buildSignatureFromPairs(Context context, String appKey, String apiName, ArrayList<NameValuePair> params) {
        String newApiName = apiName;
        // For example, "api/param2/foo" becomes "param2/foo", while a name without "param2" is
        // kept whole.
        int index = apiName.indexOf("param2");
        if (index != -1) {
            newApiName = newApiName.substring(index);
        }
        List<String> sortParams = new ArrayList();
        Iterator it = params.iterator();
        while (it.hasNext()) {
            NameValuePair p = (NameValuePair) it.next();
            sortParams.add(p.getName() + p.getValue());
        }
        String[] content = new String[(sortParams.size() + 1)];
        int i = 0;
        content[0] = newApiName;
        // This is a plain string sort of name+value, so the order of the incoming list does not
        // affect the signature; the API name stays first because it sits outside the sorted list.
        Collections.sort(sortParams);
        // Fills content[1] through content[n] from sortParams[0] through sortParams[n-1].
        while (i < sortParams.size()) {
            i++;
            content[i] = sortParams.get(i - 1);
        }
        return signInput(context, appKey, content);
    }

}
