/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, carrying ciphertext as hex text.
 * encrypt and decrypt supply the shared default IV and UTF-8 key encoding, then delegate to the
 * parameterised methods, which build the key and cipher and run one doFinal. Key problems return
 * null, while cipher errors throw.
 */
package h.c.a.f.crypto;

import app.util.Logger;
import app.util.codec.HexCodec;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil2 {

    /**
     * This field is public and non-final, so reassigning it changes the IV used by encrypt and
     * decrypt.
     */
    public static String defaultIv = "0129130405060718";

    public static String decryptWithParams(String decryptString, String keyString, String ivString, String charSet) throws Exception {

        // A null key or one that is not 16 characters returns null rather than throwing, so
        // callers must check the result.
        if (keyString == null) {
            Logger.verbose("AESTool", "decrypt key is null");
            return null;
        } else if (keyString.length() != 16) {
            Logger.verbose("AESTool", "decrypt Key lenth is not 16byt");
            return null;
        }
        byte[] enCodeFormat = keyString.getBytes(charSet);
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The IV bytes use the platform default charset, unlike the key, and AES needs exactly 16
        // of them or init throws.
        byte[] iv = ivString.getBytes();
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

        Object codec = HexCodec.INSTANCE;
        // The input must be the ciphertext as hex text, and the decrypted bytes are turned into a
        // string with the default charset.
        byte[] result = cipher.doFinal(HexCodec.decode(decryptString));
        return new String(result);
    }

    public static String encryptWithParams(String encryptString, String keyString, String ivString, String charSet) throws Exception {
        if (keyString == null) {
            Logger.verbose("AESTool", "encrypt key is null");
            return null;
        } else if (keyString.length() != 16) {
            Logger.verbose("AESTool", "encrypt Key lenth is not 16byt");
            return null;
        }
        byte[] enCodeFormat = keyString.getBytes(charSet);
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = ivString.getBytes();
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);

        // Plaintext bytes come from the default charset, and the hex result is twice the
        // ciphertext length.
        byte[] result = cipher.doFinal(encryptString.getBytes());
        Object codec = HexCodec.INSTANCE;
        return HexCodec.encode(result);
    }

    /**
     * 加密
     * 
     * @param encryptString 加密的字符串
     * @param keyString 密钥
     * @throws Exception
     */
    public static String encrypt(String encryptString, String keyString) throws Exception {
        return encryptWithParams(encryptString, keyString, defaultIv, "UTF-8");
    }

    /**
     * 解密
     * 
     * @param decryptString 解密字符串
     * @param keyString 密钥
     * @throws Exception
     */
    public static String decrypt(String decryptString, String keyString) throws Exception {
        return decryptWithParams(decryptString, keyString, defaultIv, "UTF-8");
    }

}
