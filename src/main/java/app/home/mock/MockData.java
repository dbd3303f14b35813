/*
 * Supplies a fixed home-page response as a JSON string, plus a flag saying whether that string
 * should be used, both static and read through the singleton INSTANCE. The fields inside each item
 * differ by component. Banner items carry image, title, subTitle, actionUrl and url. Grid items
 * carry image, title, link and url. Notice items carry only title, link and url. The notice and
 * banner each list two items and the grid lists six. Only the grid entry has an "spmc" value. The
 * top-level "target" repeats the number in the hierarchy root key "root_1379250".
 */
package app.home.mock;

import org.jetbrains.annotations.NotNull;

public final class MockData {
    
    /**
     * Single shared instance; the class keeps no per-instance state, so both getters return the
     * same static values.
     */
    @NotNull 
    public static final MockData INSTANCE = new MockData();

    /**
     * As a static final boolean set from a literal, this is a compile-time constant, so classes
     * that read the field directly get the value copied in when they are compiled; changing it
     * means recompiling those readers as well as this class.
     */
    public static final boolean enabled = false;
    
    /**
     * Each entry under the inner "data" is keyed as its type plus "_" plus its id, for example
     * "pelrito$alilykes_slider_banner_1517412". "hierarchy.structure" lists those keys under the
     * root, and the list order sets the render order: notice, banner, then grid. Each container
     * entry supplies a template name, id, url and version that a component's type and id must
     * match. Renaming a component or changing its id means updating the container entry, the data
     * key and the hierarchy list together. The top-level "success" is true and "mocked" is false,
     * so this payload matches the form of a normal response.
     */
    @NotNull
    public static final String mockJson = "{\"currency\":\"USD\",\"data\":{\"container\":{\"data\":[{\"containerType\":\"pelrito\",\"id\":\"1516956\",\"name\":\"welteria_slider_notice\",\"type\":[\"pelrito$welteria_slider_notice\"],\"url\":\"https://templates.cdn.example/pub/slider_notice/1625475820032/slider_notice.zip\",\"version\":\"3\"},{\"containerType\":\"pelrito\",\"id\":\"1517412\",\"name\":\"alilykes_slider_banner\",\"type\":[\"pelrito$alilykes_slider_banner\"],\"url\":\"https://templates.cdn.example/pub/slider_banner/1625474756137/slider_banner.zip\",\"version\":\"1\"},{\"containerType\":\"pelrito\",\"id\":\"1517507\",\"name\":\"welteria_home_two_grid_item\",\"type\":[\"pelrito$welteria_home_two_grid_item\"],\"url\":\"https://templates.cdn.example/pub/home_two_grid_item/1625485347216/home_two_grid_item.zip\",\"version\":\"2\"}]},\"data\":{\"pelrito$alilykes_slider_banner_1517412\":{\"events\":{\"onAppear\":[{\"fields\":{\"spm\":\"a2g34.home.null\"},\"type\":\"ut_exposure\"}]},\"fields\":{\"degrade\":\"false\",\"items\":[{\"actionUrl\":\"SHOP\",\"image\":\"https://img.cdn.example/kf/H6b53221e9a834ad1b7ad2a55eb252956H.jpg\",\"subTitle\":\"Sale Day\",\"title\":\"Hot Sales\",\"url\":\"https://www.shop.example/category/206135202.html?ssid=uUFbYb&pst=2000000299\"},{\"actionUrl\":\"/category/206135202.html?pst=2000000126\",\"image\":\"https://img.cdn.example/kf/H6b53221e9a834ad1b7ad2a55eb252956H.jpg\",\"subTitle\":\"Big Sale\",\"title\":\"Paints\",\"url\":\"https://www.shop.example/category/206135202.html?pst=2000000126\"}]},\"id\":\"1517412\",\"position\":\"pelrito$alilykes_slider_banner\",\"type\":\"pelrito$alilykes_slider_banner\"},\"pelrito$welteria_home_two_grid_item_1517507\":{\"events\":{\"onAppear\":[{\"fields\":{\"spm\":\"a2g34.home.moreToLove\"},\"type\":\"ut_exposure\"}]},\"fields\":{\"degrade\":\"false\",\"items\":[{\"image\":\"https://static-cdn.shop.example/kf/S4b44bc4f65cf4408b10d7d60319d13fej.jpg\",\"link\":\"/category/206132913.html\",\"title\":\"Skirt\",\"url\":\"https://www.shop.example/category/206132913.html\"},{\"image\":\"https://static-cdn.shop.example/kf/S639434c142bf4a4484ca61975ac9f43aY.jpg\",\"link\":\"/category/206132808.html\",\"title\":\"Baby Set\",\"url\":\"https://www.shop.example/category/206132808.html\"},{\"image\":\"https://static-cdn.shop.example/kf/S9433a01d20c1436f81d301a38b669b88F.jpeg\",\"link\":\"/category/206135106.html\",\"title\":\"Short-Sleeve\",\"url\":\"https://www.shop.example/category/206135106.html\"},{\"image\":\"https://static-cdn.shop.example/kf/Sc8fa8de9452f43438e102f6fdd84ff26w.jpeg\",\"link\":\"/category/206135209.html\",\"title\":\"Baby Set\",\"url\":\"https://www.shop.example/category/206135209.html\"},{\"image\":\"https://static-cdn.shop.example/kf/S71ea17fd77104277bbc37d1c6fd69631s.jpg\",\"link\":\"/category/206132807.html\",\"title\":\"Category\",\"url\":\"https://www.shop.example/category/206132807.html\"},{\"image\":\"https://static-cdn.shop.example/kf/S424107695ac844578ddfc46862edb192I.jpg\",\"link\":\"/category/206133112.html\",\"title\":\"Pants\",\"url\":\"https://www.shop.example/category/206133112.html\"}]},\"id\":\"1517507\",\"position\":\"pelrito$welteria_home_two_grid_item\",\"spmc\":\"moreToLove\",\"type\":\"pelrito$welteria_home_two_grid_item\"},\"pelrito$welteria_slider_notice_1516956\":{\"events\":{\"onAppear\":[{\"fields\":{\"spm\":\"a2g34.home.null\"},\"type\":\"ut_exposure\"}]},\"fields\":{\"degrade\":\"false\",\"items\":[{\"link\":\"https://www.shop.example/category/206135202.html?ssid=uUFbYb&pst=2000000299\",\"title\":\"Super Deals\",\"url\":\"https://www.shop.example/category/206135202.html?ssid=uUFbYb&pst=2000000299\"},{\"link\":\"https://www.shop.example/category/206135202.html?pst=2000000126\",\"title\":\"Hot Sales\",\"url\":\"https://www.shop.example/category/206135202.html?ssid=uUFbYb&pst=2000000299\"}]},\"id\":\"1516956\",\"position\":\"pelrito$welteria_slider_notice\",\"type\":\"pelrito$welteria_slider_notice\"}},\"endpoint\":{\"mode\":\"android\",\"osVersion\":\"android\",\"protocolVersion\":\"3.0\",\"ultronage\":\"true\"},\"global\":{},\"hierarchy\":{\"root\":\"root_1379250\",\"structure\":{\"root_1379250\":[\"pelrito$welteria_slider_notice_1516956\",\"pelrito$alilykes_slider_banner_1517412\",\"pelrito$welteria_home_two_grid_item_1517507\"]}},\"linkage\":{},\"reload\":true,\"version\":\"2.0\"},\"degraded\":false,\"extendAttributes\":{},\"mocked\":false,\"protocol\":\"ultron3\",\"source\":\"home\",\"success\":true,\"target\":\"1379250\"}";

    /**
     * Callers going through this getter pick up the flag as compiled into this class at run time,
     * unlike direct field reads that carry their own copy of the value.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the same interned string literal on every call; nothing is parsed here, so callers
     * must parse the payload and follow its key rules themselves.
     */
    @NotNull
    public final String getMockJson() {
        return mockJson;
    }
}
