// Part of the stand-in of the app's server: the small data set it answers from (server/data.json:
// products, categories, a cart, addresses, VAT rates, countries), loaded once; answers may change the copy
// held here (e.g. the cart), reset() reloads it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ServerData {
    private JSONObject root;

    public ServerData() {
        reset();
    }

    public synchronized void reset() {
        root = JSON.parseObject(read("server/data.json"));
    }

    /** Reads a data file shipped beside the stand-in (class path), e.g. "server/data.json". */
    public static String read(String path) {
        try (InputStream in = ServerData.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("missing server data file " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject object(String name) {
        return root.getJSONObject(name);
    }

    public synchronized JSONArray array(String name) {
        return root.getJSONArray(name);
    }

    /** The product with the given id, or null. */
    public synchronized JSONObject product(String id) {
        for (Object o : array("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("productId").equals(id)) {
                return p;
            }
        }
        return null;
    }
}
