// Part of the server stand-in (payment-sdk part): the card gateway that the cashier's card floors
// name (their queryCardBinUrl / tokenServerUrl point here). The app posts the card number or the
// card data encrypted with the gateway's RSA key (payment.json "forms.cardGateway"); this stand-in
// decrypts them (as the payment part's answers do the payment password) and computes its answers: /paysdk/cardbin the brand, class and country of the
// number's BIN (its table), /paysdk/token a temporary card token, and /paysdk/aghtoken (AES body,
// RSA-encrypted AES key in the Encrypt header) a card token, each derived from the card data.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PaymentSdkFiles {
    private PaymentSdkFiles() {
    }

    public static boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/paysdk/")) {
            return false;
        }
        JSONObject gateway = JSON.parseObject(ServerData.read("server/payment.json")).getJSONObject("forms").getJSONObject("cardGateway");
        String body = new String(ServerStandIn.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject out;
        try {
            if (path.equals("/paysdk/cardbin")) {
                String cardNo = new String(rsa(gateway, JSON.parseObject(body).getJSONObject("request")
                        .getJSONObject("body").getString("cardNo")), StandardCharsets.UTF_8);
                out = cardBin(gateway, cardNo);
            } else if (path.equals("/paysdk/token")) {
                JSONObject card = JSON.parseObject(new String(rsa(gateway, JSON.parseObject(body).getJSONObject("request")
                        .getString("body")), StandardCharsets.UTF_8));
                out = new JSONObject().fluentPut("response", new JSONObject().fluentPut("body", new JSONObject()
                        .fluentPut("temporaryCardToken", token("TMP", card.getString("cardNo"), card))
                        .fluentPut("resultInfo", success())));
            } else if (path.equals("/paysdk/aghtoken")) {
                String encrypt = ex.getRequestHeaders().getFirst("Encrypt");
                String key = URLDecoder.decode(encrypt.substring(encrypt.indexOf("symmetricKey=") + 13).split(",")[0], "UTF-8");
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa(gateway, key), "AES"));
                JSONObject content = JSON.parseObject(new String(aes.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8));
                JSONObject card = content.getJSONObject("paymentMethodDetail").getJSONObject("card");
                // a typed card by its number, a wallet's card (Google Pay) by its network
                String number = card.getString("cardNo") != null ? card.getString("cardNo") : card.getString("brand");
                out = new JSONObject().fluentPut("result", success())
                        .fluentPut("paymentMethodDetail", new JSONObject().fluentPut("paymentMethodDetailType", "card")
                                .fluentPut("card", new JSONObject().fluentPut("cardToken", token("CT", number, card))));
            } else {
                out = null;
            }
        } catch (Exception e) {
            out = new JSONObject().fluentPut("response", new JSONObject().fluentPut("body", new JSONObject()
                    .fluentPut("resultInfo", new JSONObject().fluentPut("resultCode", "PARAM_ILLEGAL")
                            .fluentPut("resultStatus", "F").fluentPut("resultMsg", String.valueOf(e)))));
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        byte[] bytes = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        return true;
    }

    /** The BIN table's entry with the longest prefix of the number; an unknown BIN is refused. */
    private static JSONObject cardBin(JSONObject gateway, String cardNo) {
        JSONObject found = null;
        for (Object b : gateway.getJSONArray("bins")) {
            JSONObject bin = (JSONObject) JSON.toJSON(b);
            if (cardNo.startsWith(bin.getString("prefix"))
                    && (found == null || bin.getString("prefix").length() > found.getString("prefix").length())) {
                found = bin;
            }
        }
        JSONObject body = new JSONObject();
        if (found == null) {
            body.put("resultInfo", new JSONObject().fluentPut("resultCode", "CARD_BIN_NOT_FOUND").fluentPut("resultStatus", "F"));
        } else {
            body.put("cardBin", cardNo.substring(0, Math.min(6, cardNo.length())));
            body.put("cardBrand", found.getString("brand"));
            body.put("cardClass", found.getString("cardClass"));
            body.put("country", found.getString("country"));
            body.put("countryCode", found.getString("countryCode"));
            body.put("resultInfo", success());
        }
        return new JSONObject().fluentPut("response", new JSONObject().fluentPut("body", body));
    }

    private static JSONObject success() {
        return new JSONObject().fluentPut("resultCode", "SUCCESS").fluentPut("resultStatus", "S").fluentPut("resultMsg", "success");
    }

    /** A token derived from the card: prefix, the last four digits and a digest of the whole card data. */
    private static String token(String prefix, String cardNo, JSONObject card) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(card.toJSONString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            hex.append(String.format("%02x", digest[i]));
        }
        String last4 = cardNo == null || cardNo.length() < 4 || !cardNo.matches("\\d+") ? String.valueOf(cardNo) : cardNo.substring(cardNo.length() - 4);
        return prefix + "-" + last4 + "-" + hex;
    }

    /** RSA (PKCS#1) decryption of base64 text with the gateway's private key, block by block. */
    public static byte[] rsa(JSONObject gateway, String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(gateway.getString("privateKey"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] in = Base64.getDecoder().decode(base64);
        int block = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < in.length; offset += block) {
            out.write(cipher.doFinal(in, offset, Math.min(block, in.length - offset)));
        }
        return out.toByteArray();
    }
}
