package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import app.payment.request.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a Base64 (X.509) public key, as the card token servers hand it out.
 */
public class RsaUtil {
    /**
     * RSA的模式
     */
    public enum RSA_CIPHER {
        ECB_PKCS1PADDING("RSA/ECB/PKCS1Padding");

        private String cipherName;

        RSA_CIPHER(String cipherName) {
            this.cipherName = cipherName;
        }

        public String getCipherName() {
            return cipherName;
        }
    }

    private static PublicKey publicKey(String base64Key) throws Exception {
        byte[] keyBytes = Base64Utils.decodeBase64(base64Key, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * Encrypts the content with the public key in the given mode; null when content, key or mode
     * is missing or the key cannot be read.
     */
    public static byte[] encryptWithPublicKey(byte[] content, String base64Key, RSA_CIPHER rsaCipher) {
        if (content != null && !TextUtils.isEmpty(base64Key) && rsaCipher != null) {
            try {
                Cipher cipher = Cipher.getInstance(rsaCipher.getCipherName());
                cipher.init(Cipher.ENCRYPT_MODE, publicKey(base64Key));
                return cipher.doFinal(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Encrypts content longer than one RSA block block by block (PKCS#1 leaves 11 bytes a block). */
    public static byte[] encryptInBlocks(byte[] content, String base64Key) {
        if (content == null || TextUtils.isEmpty(base64Key)) {
            return null;
        }
        try {
            PublicKey key = publicKey(base64Key);
            Cipher cipher = Cipher.getInstance(RSA_CIPHER.ECB_PKCS1PADDING.getCipherName());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < content.length; offset += block) {
                out.write(cipher.doFinal(content, offset, Math.min(block, content.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
