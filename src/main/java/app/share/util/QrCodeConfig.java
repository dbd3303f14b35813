/*
 * Reads two boolean flags from the share_module config group with "true" as the fallback value;
 * Boolean.parseBoolean turns any value other than "true", ignoring case, into false.
 */
package app.share.util;

import com.taobao.orange.OrangeConfig;

public class QrCodeConfig {

    /**
     * 是否对二维码链接编码
     */
    public static boolean isEncodeQrUrl() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("share_module", "encode_qr_url", "true"));
    }

    public static boolean isLocalQrCodeGenerateEnabled() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("share_module", "enable_local_qr_code_generate", "true"));
    }


}
