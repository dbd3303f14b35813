// Stand-in for Security Guard (com.taobao.wireless.security.sdk.SecurityGuardManager, outside
// SDK): request signatures are a SHA-1 over the input and app key, security-body tokens a plain
// value built from time and key, and the device is never reported as an emulator.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    static String sha1(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return ctx -> sha1(ctx.paramMap.get("INPUT") + "&" + ctx.appKey);
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return (timestamp, appKey) -> "wua-" + sha1(timestamp + "&" + appKey).substring(0, 16);
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return () -> false;
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) {
        if (type == com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent.class) {
            return (T) (com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent)
                    (timestamp, appKey, authCode, extend, flag, env) -> "wua-" + sha1(timestamp + "&" + appKey + "&" + flag).substring(0, 16);
        }
        return null;
    }
}
