/*
 * Encrypts a payment request body and sends it to a card-token exchange endpoint, and also holds a
 * lookup table of payment-method icon resources. sendEncryptedRequest checks its inputs and calls
 * buildEncryptedBody to get an EncryptedPayload: AES-encrypted JSON plus an RSA-encrypted key. It
 * then URL-encodes that key and packs it into an Encrypt header built by ParamBuilder. Any failure
 * before the network call is reported through apiCallback.onFailure and the method returns null.
 * Otherwise the returned Provider comes from CardTokenUtils. cardBrandResIds is a public mutable
 * static map shared by all callers.
 */
package com.alibaba.global.payment.ui.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.global.payment.sdk.pojo.AghBodyInputModel;
import com.alibaba.global.payment.sdk.util.AesUtil;
import com.alibaba.global.payment.sdk.util.RsaUtil;
import com.alibaba.global.payment.ui.pojo.ExchangeTokenInfoV2;

import app.bridge.AccountProvider;
import app.bridge.ImageLoaderHolder;
import app.lifecycle2.RequestListener;
import app.payment.request.Base64Utils;
import app.payment.request.CardTokenCallback;
import app.payment.request.CardTokenUtils;
import task.pool.Provider;
import app.core.pay.module.res.PaymentMethodResIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Exposed static methods
 */

public class PaymentUtils {

    /**
     * build encrypted body with rsa and aes encrypted
     */
    public static EncryptedPayload buildEncryptedBody(AghBodyInputModel aghBodyInputModel, ExchangeTokenInfoV2 exchangeTokenInfo) {
        // plainText starts as null, so a serialization failure falls through to the empty check
        // below and returns null instead of throwing.
        String plainText = null;
        try {
            plainText = JSON.toJSONString(aghBodyInputModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(TextUtils.isEmpty(plainText)){
            return null;
        }
        try {
            //generate symmetricKey
            byte[] secretKey = UUID.randomUUID().toString().replaceAll("-", "").getBytes();

            // encodedKey is the NO_WRAP Base64 text of secretKey and is the key string handed to
            // AesUtil, while the RSA step below wraps the raw secretKey bytes; NO_WRAP keeps line
            // breaks out of the values that end up in the body and headers.
            String encodedKey = Base64Utils.encodeBase64(secretKey, Base64.NO_WRAP);
            String base65EncodedEncryptedContents = Base64Utils.encodeBase64(AesUtil.encrypt(plainText.getBytes(StandardCharsets.UTF_8), encodedKey, AesUtil.AES_CIPHER.ECB_PKCS5PADDING), Base64.NO_WRAP);
            // A null or unusable aghRsaPublicKey makes this throw, and the catch below turns that
            // into a null return, which the caller reports as a failure.
            String base65EncodedEncryptedKey = Base64Utils.encodeBase64(RsaUtil.encryptWithPublicKey(secretKey, exchangeTokenInfo.aghRsaPublicKey, RsaUtil.RSA_CIPHER.ECB_PKCS1PADDING), Base64.NO_WRAP);

            // The private constructor of EncryptedPayload is reachable here because it is a nested
            // class of PaymentUtils.
            EncryptedPayload encryptedPayload = new EncryptedPayload();
            encryptedPayload.encryptedContent = base65EncodedEncryptedContents;
            encryptedPayload.encryptedKey = base65EncodedEncryptedKey;
            return encryptedPayload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * send encrypted request
     */
    public static Provider<String> sendEncryptedRequest(AghBodyInputModel aghBodyInputModel, ExchangeTokenInfoV2 exchangeTokenInfo, RequestListener listener, CardTokenCallback apiCallback) {
        // A null apiCallback also aborts the request, but silently, since there is nowhere to
        // report the failure.
        if(aghBodyInputModel == null || exchangeTokenInfo == null || !exchangeTokenInfo.isValidForAgh() || apiCallback == null) {
            if(apiCallback != null) {
                apiCallback.onFailure("agh info is null");
            }
            return null;
        }
        EncryptedPayload encryptedPayload = buildEncryptedBody(aghBodyInputModel, exchangeTokenInfo);
        // Both strings are needed, because the content becomes the request body and the key
        // becomes part of the Encrypt header.
        if(encryptedPayload == null || TextUtils.isEmpty(encryptedPayload.encryptedContent) || TextUtils.isEmpty(encryptedPayload.encryptedKey)) {
            apiCallback.onFailure("encryptedContent or rsaEncryptedSymmetricKey is null");
            return null;
        }

        String urlEncodedRsaEncryptedSymmetricKey = null;
        try {
            // URL-encoding stops the Base64 characters +, / and = from clashing with the = and ,
            // separators of the Encrypt header; for example "ab+/==" becomes "ab%2B%2F%3D%3D".
            urlEncodedRsaEncryptedSymmetricKey = URLEncoder.encode(encryptedPayload.encryptedKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(urlEncodedRsaEncryptedSymmetricKey)) {
            apiCallback.onFailure("urlEncodedRsaEncryptedSymmetricKey is null");
            return null;
        }

        //HEADERS in AGH request
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        // One Date is formatted with the pattern above, so request-time carries a numeric zone
        // offset such as +0000.
        Date date = new Date();
        String urlString = exchangeTokenInfo.aghCacheCardUrl;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("client-Id", exchangeTokenInfo.clientId);
        // add this header for online separately: original_host=open-na.alipay.com
        AccountProvider accountInfo = ImageLoaderHolder.identityProvider;
        // original_host is added only when the identity provider's token is exactly "ONLINE"; a
        // missing provider or token skips it.
        if (accountInfo != null && accountInfo.getToken() != null && accountInfo.getToken().equals("ONLINE")) {
            headers.put("original_host", "open-na.alipay.com");
        }
        headers.put("Signature", "algorithm=RSA256, keyVersion=2, signature=testing_signature");
        headers.put("cache-control", "no-cache");
        headers.put("request-time", sdf.format(date));
        ParamBuilder builder = new ParamBuilder();
        builder.addParam("algorithm", "RSA_AES")
                .addParam("keyVersion", "1")
                .addParam("symmetricKey", urlEncodedRsaEncryptedSymmetricKey);
        // The header reads like algorithm=RSA_AES,keyVersion=1,symmetricKey=<encoded key>, but the
        // pair order follows HashMap iteration, not insertion order.
        headers.put("Encrypt", builder.join("=", ","));

        // The encrypted content is passed as the request payload, and the listener and apiCallback
        // are handed on with it.
        return CardTokenUtils.exchangeAghCardToken(listener, encryptedPayload.encryptedContent, urlString, headers, apiCallback);
    }

    /**
     * Collects key/value pairs for join; adding the same key again replaces the earlier value.
     */
    public static class ParamBuilder {
        public Map<String, String> params = new HashMap<>(5);

        public ParamBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Returns null when there are no params or element or separator is empty, and skips
         * entries whose key or value is empty; for example {a=1, b=""} joined with "=" and ","
         * gives "a=1".
         */
        public String join(String element, String separator) {
            if (params.isEmpty() || TextUtils.isEmpty(separator) || TextUtils.isEmpty(element)) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.append(key).append(element).append(value).append(separator);
            }

            // A non-empty builder always ends with one separator, so this removes only that
            // trailing copy; if every entry was skipped, the result is "" rather than null.
            if (builder.length() > 0 && builder.length() >= separator.length()) {
                builder.delete(builder.length() - separator.length(), builder.length());
            }
            return builder.toString();
        }
    }

    /**
     * Holds the two Base64 strings from buildEncryptedBody; the private constructor means only
     * PaymentUtils can create one.
     */
    public static class EncryptedPayload {
        public String encryptedContent;
        public String encryptedKey;

        private EncryptedPayload() {}
    }


    /**
     * CARD BRAND Icon Configs
     */
    public static HashMap<String, Integer>  cardBrandResIds = new HashMap<String, Integer>() {
        {
            // The anonymous-subclass initializer fills the map once, when the class loads; an
            // unknown code returns null from get, and QW_EBANK and QW_FAST share the same icon.
            put("VISA", PaymentMethodResIds.visaIcon);
            put("MAESTRO", PaymentMethodResIds.maestroIcon);
            put("MASTERCARD", PaymentMethodResIds.mastercardIcon);
            put("AMEX", PaymentMethodResIds.amexIcon);
            put("QW_EBANK", PaymentMethodResIds.qwEbankIcon);
            put("QW_FAST", PaymentMethodResIds.qwEbankIcon);
            put("ST_SMS", PaymentMethodResIds.stSmsIcon);
            put("BALANCE", PaymentMethodResIds.balanceIcon);
            put("BOLETO", PaymentMethodResIds.boletoIcon);
            put("PPRO_IDEAL", PaymentMethodResIds.idealIcon);
            put("MORE_PAY_METHOD", PaymentMethodResIds.morePayMethodIcon);
            put("JCB", PaymentMethodResIds.jcbIcon);
            put("DINERS", PaymentMethodResIds.dinersIcon);
            put("DISCOVER", PaymentMethodResIds.discoverIcon);

            // Lookups are case-sensitive, so this lowercase dotted key matches only when callers
            // pass it exactly as written.
            put("pmnt.paypal", PaymentMethodResIds.paypalIcon);

            put("MIR", PaymentMethodResIds.mirIcon);
            put("HIPERCARD", PaymentMethodResIds.hipercardIcon);
            put("ELO", PaymentMethodResIds.eloIcon);
            put("TT", PaymentMethodResIds.ttIcon);
            put("TROY", PaymentMethodResIds.troyIcon);
            put("PPRO_PRZELEWY24", PaymentMethodResIds.przelewy24Icon);
            put("PAYU", PaymentMethodResIds.payuIcon);
            put("WM_EBANK", PaymentMethodResIds.wmEbankIcon);
            put("MP_EBANK", PaymentMethodResIds.mpEbankIcon);
            put("DK_EBANK", PaymentMethodResIds.dkEbankIcon);
            put("KLARNA", PaymentMethodResIds.klarnaIcon);
            put("MPESA", PaymentMethodResIds.mpesaIcon);
            put("COD", PaymentMethodResIds.codIcon);
            put("DOKU_WALLET", PaymentMethodResIds.dokuWalletIcon);
            put("VA", PaymentMethodResIds.vaIcon);
            put("OTC", PaymentMethodResIds.otcIcon);
            put("STONE_IPP", PaymentMethodResIds.stoneIppIcon);
            put("PPRO_SOFORT_DE", PaymentMethodResIds.sofortIcon);
            put("PPRO_BANCONTACT", PaymentMethodResIds.bancontactIcon);
            put("EPS", PaymentMethodResIds.epsIcon);

            put("WALLET_KAKAOPAY", PaymentMethodResIds.kakaopayIcon);
            put("BLIKCODE", PaymentMethodResIds.blikcodeIcon);
        }
    };

}
