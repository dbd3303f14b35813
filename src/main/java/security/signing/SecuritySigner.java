/*
 * Wraps the security SDK's SecretUtil and SecurityGuardManager to sign request parameters and
 * fetch security-body data. One lazily created instance runs initialize when it is constructed.
 * initialize sets the global app key from AppConfig, builds the SecretUtil and calls
 * GlobalInit.GlobalSecurityInitAsyncSo. Every public operation checks initialized first and
 * returns null when it is false, so a failed initialization turns all results into null. sign
 * picks signParams or signTopParams by a method code.
 */
package security.signing;

import android.content.ContextWrapper;
import android.text.TextUtils;

import app.hybrid.config.AppConfig;

import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名与安全校验 helper。
 *
 * <p>提供 {@link #sign(int, Map, String)}，封装安全组件的初始化以及表单/Top 参数签名。
 */
public class SecuritySigner {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static SecuritySigner instance;
    /**
     * Becomes true only after all three initialize steps finish without throwing.
     */
    public boolean initialized = false;
    public SecretUtil secretUtil;

    public SecuritySigner() {
        if (!initialized) {
            initialize(AppConfig.application);
        }
    }

    /**
     * synchronized so that concurrent first calls cannot construct two instances.
     */
    public static synchronized SecuritySigner getInstance() {
        if (instance == null) {
            instance = new SecuritySigner();
        }
        return instance;
    }

    /**
     * 对表单参数签名
     *
     * @param httpParams  原始参数（api/data/ecode/imei/imsi/t/v）
     * @param initDataStr 附加数据（extData）
     */
    public final String signParams(HashMap<String, String> httpParams, String initDataStr) {
        if (!initialized || httpParams == null || initDataStr == null) {
            return null;
        }
        // Known keys are renamed to upper-case names, for example t becomes TIME and api becomes
        // API. A null or empty value is dropped because TextUtils.isEmpty is true for both. Keys
        // other than the seven listed are ignored.
        HashMap<String, String> orderedMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(httpParams.get("api"))) {
            orderedMap.put("API", httpParams.get("api"));
        }
        if (!TextUtils.isEmpty(httpParams.get("data"))) {
            orderedMap.put("DATA", httpParams.get("data"));
        }
        if (!TextUtils.isEmpty(httpParams.get("ecode"))) {
            orderedMap.put("ECODE", httpParams.get("ecode"));
        }
        if (!TextUtils.isEmpty(httpParams.get("imei"))) {
            orderedMap.put("IMEI", httpParams.get("imei"));
        }
        if (!TextUtils.isEmpty(httpParams.get("imsi"))) {
            orderedMap.put("IMSI", httpParams.get("imsi"));
        }
        if (!TextUtils.isEmpty(httpParams.get("t"))) {
            orderedMap.put("TIME", httpParams.get("t"));
        }
        if (!TextUtils.isEmpty(httpParams.get("v"))) {
            orderedMap.put("V", httpParams.get("v"));
        }
        DataContext dataContext = new DataContext();
        // The extra data reaches the SDK as bytes in the platform default charset.
        dataContext.extData = initDataStr.getBytes();
        return secretUtil.getSign(orderedMap, dataContext);
    }

    /**
     * 通过安全组件获取安全校验数据。
     */
    public String getSecurityBody(ContextWrapper androidContext, String securitySeed, String initData) {
        if (!initialized || initData == null || TextUtils.isEmpty(securitySeed)) {
            return null;
        }
        // Any exception from the SDK is caught and returned as null, the same result as an
        // uninitialized signer or a missing component.
        try {
            SecurityGuardManager guardManager = SecurityGuardManager.getInstance(androidContext);
            if (guardManager == null) {
                return null;
            }
            ISecurityBodyComponent securityBodyComp = guardManager.getSecurityBodyComp();
            if (securityBodyComp == null) {
                return null;
            }
            // The security body is initialized with initData before data is requested; a false
            // return ends with null.
            boolean bRet = securityBodyComp.initSecurityBody(initData);
            if (!bRet) {
                return null;
            }
            return securityBodyComp.getSecurityBodyData(securitySeed, initData);
        } catch (Throwable t) {
            return null;
        }
    }

    public String sign(int signMethod, Map<String, String> params, String initDataStr) {
        if (!initialized) {
            return null;
        }
        String initData = null;
        // Code 0 requires params to be a HashMap and code 1 a TreeMap, otherwise the cast throws
        // ClassCastException. Any other code returns null.
        switch (signMethod) {
            case 0:
                initData = signParams((HashMap<String, String>) params, initDataStr);
                break;
            case 1:
                initData = signTopParams((TreeMap<String, String>) params, initDataStr);
                break;
            default:
                break;
        }
        return initData;
    }

    /**
     * 对 Top 参数签名（按 TreeMap 的 key 排序）。
     */
    public final String signTopParams(TreeMap<String, String> topParams, String initData) {
        if (!initialized || topParams == null || initData == null) {
            return null;
        }
        DataContext dataContext = new DataContext();
        dataContext.extData = initData.getBytes();
        // Unlike signParams, keys are passed through unchanged and empty values are not filtered
        // out.
        return secretUtil.getTopSign(topParams, dataContext);
    }

    public void initialize(ContextWrapper androidContext) {
        try {
            // The app key is set globally before SecretUtil is built. initialized is set last, so
            // a throw at any step leaves it false.
            GlobalInit.SetGlobalAppKey(AppConfig.getInstance().getAppKey());
            secretUtil = new SecretUtil(androidContext);
            GlobalInit.GlobalSecurityInitAsyncSo(androidContext);
            initialized = true;
        } catch (Throwable t) {
        }

    }
}
