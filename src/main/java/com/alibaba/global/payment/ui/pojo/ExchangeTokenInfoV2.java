package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

/**
 * What a wallet-token exchange needs: the client id, the token server url and its RSA public key.
 */
public class ExchangeTokenInfoV2 {
    public String clientId;
    public String aghCacheCardUrl;
    public String rsaPublicKey;
    public String aghRsaPublicKey;

    /**
     * True only when clientId, aghCacheCardUrl and aghRsaPublicKey are all non-empty; rsaPublicKey
     * is not checked.
     */
    public boolean isValidForAgh() {
        return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(aghCacheCardUrl)
                && !TextUtils.isEmpty(aghRsaPublicKey);
    }
}
