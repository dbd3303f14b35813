// Part of the stand-in of the app's server (share part): the share content of a link
// (mtop.aliexpress.social.share.gb.content.get: the link tagged with its channel), the country's
// channel list (...share.gb.channel.get), short links (...traffic.shortkey.wireless.get: a short
// key per target url, kept for the session; .update records the channel it went to), the share
// code (...AppNonBusinessAdvService.getShortKey), the share icon (...interactive.shareicon.get) and
// the share panel's texts (...interactive.sharepanel.get).
package server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import server.ApiError;
import server.ApiFamily;
import server.ServerStandIn;

public class ShareAnswers implements ApiFamily {
    private static final String SHORT_HOST = "https://s.shop.example/";
    /** target url -> short key */
    private final Map<String, String> shortKeys = new LinkedHashMap<>();
    /** short key -> channel it was last shared to */
    private final Map<String, String> targets = new LinkedHashMap<>();

    @Override
    public void register(ServerStandIn.Registry registry) {
        // ShareContentResp: {"success", "result": {"url", "title", "content", "imageList"}}
        registry.on("mtop.aliexpress.social.share.gb.content.get", (request, data) -> {
            String url = request.param("url");
            if (url == null || url.isEmpty()) {
                throw new ApiError("PARAM_ERROR", "url is empty");
            }
            // the app sends the link url-encoded
            if (url.startsWith("http%3A") || url.startsWith("https%3A")) {
                url = URLDecoder.decode(url, StandardCharsets.UTF_8);
            }
            String channel = request.param("channel", "sns_More");
            JSONObject info = new JSONObject();
            info.put("url", url + (url.contains("?") ? "&" : "?") + "shareChannel=" + channel);
            info.put("title", request.param("title", ""));
            info.put("content", request.param("content", ""));
            // the pictures to share: the link's own images, when it names any
            JSONArray images = new JSONArray();
            for (Object image : com.alibaba.fastjson.JSON.parseArray(request.param("imageList", "[]"))) {
                if (image != null && !image.toString().isEmpty()) {
                    images.add(image.toString());
                }
            }
            info.put("imageList", images);
            JSONObject out = new JSONObject();
            out.put("success", true);
            out.put("result", info);
            return out;
        });
        // ShareChannelListResult: {"result": ["sns_WhatsApp", ...]}
        registry.on("mtop.aliexpress.social.share.gb.channel.get", (request, data) -> {
            JSONArray channels = new JSONArray();
            channels.add("sns_WhatsApp");
            channels.add("sns_FaceBook");
            channels.add("sns_Messenger");
            if ("RU".equals(request.param("country"))) {
                channels.add(0, "sns_VK");
            }
            JSONObject out = new JSONObject();
            out.put("result", channels);
            return out;
        });
        // GetShortUrlResult: {"success", "target": short url}
        registry.on("mtop.aliexpress.traffic.shortkey.wireless.get", (request, data) -> {
            String target = request.param("targetUrl");
            if (target == null || target.isEmpty()) {
                throw new ApiError("PARAM_ERROR", "targetUrl is empty");
            }
            String key;
            synchronized (shortKeys) {
                key = shortKeys.get(target);
                if (key == null) {
                    key = Integer.toString(shortKeys.size() + 1000, 36);
                    shortKeys.put(target, key);
                }
            }
            JSONObject out = new JSONObject();
            out.put("success", true);
            out.put("target", SHORT_HOST + key);
            return out;
        });
        // UpdateShareTargetTypeResult: {"success"}
        registry.on("mtop.aliexpress.traffic.shortkey.wireless.update", (request, data) -> {
            String url = request.param("url", request.param("shortUrl", ""));
            synchronized (shortKeys) {
                targets.put(url, request.param("trafficType", request.param("shareTargetType", "")));
            }
            JSONObject out = new JSONObject();
            out.put("success", true);
            return out;
        });
        // GetAECodeResult: {"result": share code}
        registry.on("mtop.aliexpress.traffic.AppNonBusinessAdvService.getShortKey", (request, data) -> {
            String landing = request.param("landingPage", request.param("url", ""));
            JSONObject out = new JSONObject();
            out.put("result", "WT" + Integer.toString(Math.abs(landing.hashCode()) % 1000000, 36).toUpperCase());
            return out;
        });
        // ShareIconResult: {"iconType"}
        registry.on("mtop.aliexpress.interactive.shareicon.get", (request, data) -> {
            JSONObject out = new JSONObject();
            out.put("iconType", 1);
            return out;
        });
        // SharePanelResp: {"success", "result": {"basicInfo", "benefits", "displayInfo", "channelUpdateCircle"}}
        registry.on("mtop.aliexpress.interactive.sharepanel.get", (request, data) -> {
            JSONObject benefits = new JSONObject();
            benefits.put("benefitsTitle", "Share and save");
            benefits.put("benefitsSubTitle", "Friends who buy through your link get a welcome deal");
            JSONArray lines = new JSONArray();
            lines.add("A welcome deal for each friend");
            benefits.put("benefits", lines);
            JSONObject basic = new JSONObject();
            basic.put("shareTitle", request.param("title", ""));
            basic.put("targetUrl", request.param("url", ""));
            // the banner's backgrounds (none: a plain banner) and the background of each benefit line
            JSONObject display = new JSONObject();
            display.put("bgrImgs", new JSONArray());
            display.put("numBgr", "");
            JSONObject result = new JSONObject();
            result.put("displayInfo", display);
            result.put("basicInfo", basic);
            result.put("benefits", benefits);
            result.put("channelUpdateCircle", 86400000L);
            JSONObject out = new JSONObject();
            out.put("success", true);
            out.put("result", result);
            return out;
        });
    }
}
