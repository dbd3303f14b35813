package floor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Ultron responses in the form mtop.f1.gop.server.render answers (data / hierarchy / container). */
final class FloorTestData {
    /**
     * Holds only static data and is never instantiated.
     */
    private FloorTestData() {
    }

    /** A header notice, a body grid, a native footer and a divider whose container type no parser knows. */
    static JSONObject page(String gridTitle) {
        // gridTitle is placed into the JSON unescaped, so it must contain no quote or backslash.
        // The hierarchy lists the four components in order; the divider has no position.
        return JSON.parseObject("{\"data\":{"
                + "\"data\":{"
                + "\"pelrito$notice_1\":{\"id\":\"1\",\"type\":\"pelrito$notice\",\"position\":\"header\","
                + "  \"fields\":{\"items\":[{\"title\":\"Free shipping\",\"url\":\"/notice.html\"}]}},"
                + "\"pelrito$grid_2\":{\"id\":\"2\",\"type\":\"pelrito$grid\",\"position\":\"body\","
                + "  \"events\":{\"onAppear\":[{\"type\":\"ut_exposure\",\"fields\":{\"spm\":\"a2g34.home.moreToLove\"}}]},"
                + "  \"fields\":{\"items\":[{\"title\":\"" + gridTitle + "\",\"price\":\"19.90\","
                + "    \"url\":\"https://m.shop.example/item/1001.html?_login=YES\"}]}},"
                + "\"native$footer_3\":{\"id\":\"3\",\"type\":\"native$footer\",\"position\":\"footer\",\"fields\":{}},"
                + "\"weex$divider_4\":{\"id\":\"4\",\"type\":\"weex$divider\",\"fields\":{}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":"
                + "  [\"pelrito$notice_1\",\"pelrito$grid_2\",\"native$footer_3\",\"weex$divider_4\"]}},"
                + "\"container\":{\"data\":["
                + "  {\"containerType\":\"pelrito\",\"name\":\"notice\",\"version\":\"3\",\"type\":[\"pelrito$notice\"],\"url\":\"http://127.0.0.1/t/notice.zip\"},"
                + "  {\"containerType\":\"pelrito\",\"name\":\"grid\",\"version\":\"1\",\"type\":[\"pelrito$grid\"],\"url\":\"http://127.0.0.1/t/grid.zip\"},"
                + "  {\"containerType\":\"native\",\"name\":\"footer\",\"version\":\"1\",\"type\":[\"native$footer\"]},"
                + "  {\"containerType\":\"weex\",\"name\":\"divider\",\"version\":\"1\",\"type\":[\"weex$divider\"]}]}"
                + "},\"success\":true}");
    }
}
