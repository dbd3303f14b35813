/*
 * Computes HMAC signatures of strings. The constructors turn an algorithm name and a key into an
 * initialised javax.crypto Mac. digest converts the text to bytes with StringCodec and signs it,
 * and digestHex hex-encodes that result. Key and algorithm problems surface as
 * IllegalArgumentException when the signer is built.
 */
package app.crypto;

import com.alibaba.ut.abtest.pipeline.encoder.HmacAlgorithms;

import app.client.ab.core.runtime.util.StringCodec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC数字签名
 */
public final class HmacSigner {

    public final Mac mac;

    public HmacSigner(String algorithm, byte[] rawKey) {
        this(createMac(algorithm, rawKey));
    }

    public HmacSigner(HmacAlgorithms algorithm, String rawKey) {
        this(algorithm.getName(), StringCodec.getBytes(rawKey));
    }

    public HmacSigner(Mac mac) {
        this.mac = mac;
    }

    /**
     * 计算签名
     *
     * @param content 待签名内容
     * @return 签名值
     */
    public byte[] digest(String content) {
        // doFinal resets the Mac after each call, so one signer can sign many strings in turn with
        // the same key.
        return this.mac.doFinal(StringCodec.getBytes(content));
    }

    /**
     * 计算签名值的字符串表示
     *
     * @param content 待签名内容
     * @return 签名值的字符串表示
     */
    public String digestHex(String content) {
        return StringCodec.encodeHex(digest(content));
    }

    /**
     * A null key is rejected before the JCA is touched. An unknown algorithm name, or a key the
     * provider refuses, is rewrapped as IllegalArgumentException, so callers deal with a single
     * unchecked type.
     */
    public static Mac createMac(String algorithm, byte[] rawKey) {
        if (rawKey == null) {
            throw new IllegalArgumentException("Null key");
        }

        try {
            SecretKeySpec signingKey = new SecretKeySpec(rawKey, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            return mac;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Deprecated
    public static String hmacMd5Hex(String key, String content) {
        HmacSigner hmacSigner = new HmacSigner(HmacAlgorithms.HMAC_MD5, key);
        return hmacSigner.digestHex(content);
    }
}
