/*
 * Encrypts a byte array with AES, using a key given as a Base64 string and a transformation picked
 * from an enum. Missing input or any cryptographic failure yields null instead of an exception.
 */
package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import app.payment.request.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * AES的模式
     */
    public enum AES_CIPHER{
        /**
         * ECB takes no IV, so init needs only the key.
         */
        ECB_PKCS5PADDING("AES/ECB/PKCS5Padding")
        ;

        private String cipherName;

        AES_CIPHER(String cipherName){
            this.cipherName = cipherName;
        }

        public String getCipherName() {
            return cipherName;
        }
    }

    /**
     * AES加密算法
     * @param content   需要加密的字节数组
     * @param secretKey	密钥
     * @return  加密后的字节数组
     */
    public static final byte[] encrypt(byte[] content, String secretKey, AES_CIPHER aesCipher) {
        if(content != null && !TextUtils.isEmpty(secretKey) && aesCipher != null){
            try {
                // The decoded key must be 16, 24 or 32 bytes; any other length makes init throw,
                // which ends in null.
                SecretKeySpec secKey = new SecretKeySpec(Base64Utils.decodeBase64(secretKey,Base64.NO_WRAP),"AES");
                Cipher cipher = Cipher.getInstance(aesCipher.getCipherName());// 创建密码器
                cipher.init(Cipher.ENCRYPT_MODE, secKey);// 初始化
                return cipher.doFinal(content); // 加密
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers get null both for missing arguments and for caught failures, so they can't tell
        // the two apart.
        return null;
    }


}
