// Part of the server stand-in: the template files pages name ("/tpl/<name>"); a template of
// templates.json is served as its entry (the texts a rendered template shows from its data and the
// module call a tap makes), any other as the bytes "template:<name>", so a client can check their
// MD5; "/tpl/missing..." answers 404.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class TemplateFiles {
    public static final String PREFIX = "/tpl/";

    private TemplateFiles() {
    }

    /** The bytes served for a template name. */
    public static byte[] content(String name) {
        com.alibaba.fastjson.JSONObject template = com.alibaba.fastjson.JSON.parseObject(
                ServerData.read("server/templates.json")).getJSONObject(name);
        return (template == null ? "template:" + name : template.toJSONString()).getBytes(StandardCharsets.UTF_8);
    }

    /** The MD5 (lower-case hex) of the bytes served for a template name, as pages name it. */
    public static String md5(String name) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(content(name))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path == null || !path.startsWith(PREFIX)) {
            return false;
        }
        String name = path.substring(PREFIX.length());
        if (name.isEmpty() || name.startsWith("missing")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        byte[] body = content(name);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return true;
    }
}
