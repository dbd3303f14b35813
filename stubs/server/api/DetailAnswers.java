// Part of the stand-in of the app's server (detail part): the product page in the ultron form the
// detail page reads -- mtop.f1.gop.render.detail (native floors: header images, title, price, SKU,
// service, divider, spec, bottom bar; bizData with the product, price, SKU component and whether the
// caller's wish list holds it)
// and the price floor's async request mtop.f1.gop.detail.price (the sell price; the original one
// with the discounted price where detail.json gives a discount) -- computed from data.json's products
// and server/detail.json (images, SKU properties and stock, services, specs).
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class DetailAnswers implements ApiFamily {
    /** Kept per stand-in run; tests may change it (e.g. a SKU's stock). */
    public static final JSONObject detail = JSON.parseObject(ServerData.read("server/detail.json"));

    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.on("mtop.f1.gop.render.detail", (request, data) -> render(product(request.param("productId"), data), request));
        // AmountF1: the product's sell price with its discount
        registry.on("mtop.f1.gop.detail.price", (request, data) -> price(product(request.param("productId"), data)));
        // the product page is public: its request carries a token only when there is one
        registry.guests("mtop.f1.gop.render.detail");
    }

    private static JSONObject product(String id, ServerData data) {
        JSONObject product = id == null ? null : data.product(id);
        if (product == null) {
            throw new ApiError("PRODUCT_NOT_FOUND", "no product " + id);
        }
        return product;
    }

    /** The stock of the product's SKU in detail.json; unlimited for a SKU it doesn't list (the product's own stock counts). */
    static int skuStock(String productId, String skuId) {
        JSONArray skus = info(productId).getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("skuId").equals(skuId)) return skus.getJSONObject(i).getIntValue("stock");
        }
        return Integer.MAX_VALUE;
    }

    private static JSONObject info(String id) {
        JSONObject info = detail.getJSONObject("products").getJSONObject(id);
        return info != null ? info : new JSONObject();
    }

    private static JSONObject amount(String currency, String value) {
        JSONObject amount = new JSONObject();
        amount.put("currency", currency);
        amount.put("value", Double.parseDouble(value));
        amount.put("formatedAmount", currency + " " + value);
        return amount;
    }

    private JSONObject price(JSONObject product) {
        String discount = info(product.getString("productId")).getString("discount");
        JSONObject price = amount(product.getString("currency"), product.getString(discount != null ? "originalPrice" : "price"));
        if (discount != null) {
            price.put("discountPrice", product.getString("currency") + " " + product.getString("price"));
            price.put("discount", discount);
        }
        return price;
    }

    private JSONObject render(JSONObject product, ApiRequest request) {
        ServerStandIn server = ServerStandIn.get();
        String id = product.getString("productId");
        JSONObject info = info(id);
        String currency = product.getString("currency");
        String displayPrice = currency + " " + product.getString("price");

        JSONArray images = new JSONArray();
        JSONArray paths = info.getJSONArray("images");
        if (paths == null) {
            paths = new JSONArray();
            paths.add(product.getString("image"));
        }
        for (Object path : paths) {
            images.add(server.url((String) path));
        }

        JSONObject components = new JSONObject();
        JSONArray order = new JSONArray();

        JSONObject header = new JSONObject();
        header.put("productId", id);
        header.put("imgList", images.toJSONString());
        add(components, order, "headerImage", header);

        JSONObject title = new JSONObject();
        title.put("text", product.getString("title"));
        title.put("textSize", "18");
        title.put("textStyle", "bold");
        title.put("padding", "16 12 16 4");
        title.put("productId", id);
        title.put("displayPrice", displayPrice);
        title.put("shareSubtitle", product.getString("title") + " for " + displayPrice);
        title.put("imgList", images.getString(0));
        add(components, order, "productTitle", title);

        // the lowest price comes from the async request, mounted in bizData under "sellPriceMin"
        // (the field's expression reads it from there)
        JSONObject price = new JSONObject();
        price.put("needParse", true);
        price.put("title", displayPrice);
        price.put("sellPriceMin", "${sellPriceMin}");
        price.put("sellPriceMax", price(product));
        JSONObject async = new JSONObject();
        async.put("apiName", "mtop.f1.gop.detail.price");
        async.put("apiVersion", "1.0");
        async.put("apiMethod", "POST");
        JSONObject asyncParams = new JSONObject();
        asyncParams.put("productId", id);
        async.put("params", asyncParams);
        async.put("mountedKey", "sellPriceMin");
        async.put("configParams", new JSONObject());
        price.put("async", async);
        add(components, order, "priceSection", price);

        JSONObject skuComponent = skuComponent(product, info);
        JSONObject sku = new JSONObject();
        sku.put("skuPropertyList", skuComponent.getJSONArray("propertyList").toJSONString());
        sku.put("needParse", true);
        sku.put("selectedSkuInfoBean", "${selectedSkuInfoBean}");
        add(components, order, "sku", sku);

        JSONObject divider = new JSONObject();
        divider.put("height", "8");
        divider.put("bgColor", "#F2F2F2");
        add(components, order, "divider", divider);

        JSONArray services = new JSONArray();
        for (Object o : detail.getJSONArray("services")) {
            JSONObject item = new JSONObject((JSONObject) o);
            item.put("iconUrl", server.url(item.getString("iconUrl")));
            services.add(item);
        }
        JSONObject service = new JSONObject();
        service.put("title", "Free returns · Buyer protection");
        service.put("items", services.toJSONString());
        add(components, order, "service", service);

        JSONArray specs = info.getJSONArray("specs");
        JSONObject spec = new JSONObject();
        spec.put("title", "Specifications");
        spec.put("summaryProps", specs == null ? "[]" : specs.toJSONString());
        add(components, order, "detailSpec", spec);

        JSONObject bottomBar = new JSONObject();
        bottomBar.put("position", "footer");
        add(components, order, "bottomBar", bottomBar);

        JSONObject productComponent = new JSONObject();
        productComponent.put("productId", id);
        productComponent.put("subject", product.getString("title"));
        JSONObject priceComponent = new JSONObject();
        priceComponent.put("displayPrice", displayPrice);
        JSONObject statistic = new JSONObject();
        statistic.put("itemWished", wished(id, request));
        JSONObject bizData = new JSONObject();
        bizData.put("productComponent", productComponent);
        bizData.put("priceComponent", priceComponent);
        bizData.put("skuComponent", skuComponent);
        bizData.put("statisticInfoComponent", statistic);
        JSONObject extension = new JSONObject();
        extension.put("bizData", bizData);
        JSONObject global = new JSONObject();
        global.put("extension", extension);

        JSONObject structure = new JSONObject();
        structure.put("root_detail", order);
        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "root_detail");
        hierarchy.put("structure", structure);
        JSONObject inner = new JSONObject();
        inner.put("data", components);
        inner.put("hierarchy", hierarchy);
        inner.put("global", global);
        JSONObject out = new JSONObject();
        out.put("data", inner);
        return out;
    }

    /** Whether the product is in the caller's wish list (WishlistAnswers). */
    private static boolean wished(String id, ApiRequest request) {
        ServerStandIn.Result list = ServerStandIn.get().answer(new ApiRequest("mtop.fx.app.wishlist.getItemList", "1.0", "POST",
                java.util.Collections.singletonMap("pageSize", "1000"), request.headers));
        JSONArray items = list.ok() ? ((JSONObject) JSON.toJSON(list.data)).getJSONArray("wishItemList") : null;
        for (int i = 0; items != null && i < items.size(); i++) {
            if (id.equals(items.getJSONObject(i).getString("productId"))) return true;
        }
        return false;
    }

    /** SKUData: the properties with their values, and one SKU per value combination with its stock. */
    private JSONObject skuComponent(JSONObject product, JSONObject info) {
        String currency = product.getString("currency");
        JSONArray propertyList = new JSONArray();
        JSONArray skuList = new JSONArray();
        JSONArray properties = info.getJSONArray("properties");
        boolean spu = properties == null;
        if (spu) {
            skuList.add(sku(product, Long.parseLong(product.getString("productId")) * 100, "", product.getIntValue("stock"), currency));
        } else {
            for (Object o : properties) {
                JSONObject p = (JSONObject) o;
                JSONArray values = new JSONArray();
                for (Object v : p.getJSONArray("values")) {
                    JSONObject value = (JSONObject) v;
                    JSONObject dto = new JSONObject();
                    dto.put("propertyValueId", value.getLongValue("id"));
                    dto.put("propertyValueName", value.getString("name"));
                    dto.put("skuColorValue", value.getString("color"));
                    dto.put("skuPropertyTips", value.getString("tips"));
                    values.add(dto);
                }
                JSONObject property = new JSONObject();
                property.put("skuPropertyId", p.getLongValue("id"));
                property.put("skuPropertyName", p.getString("name"));
                property.put("hasSizeInfo", p.getBooleanValue("sizeInfo"));
                property.put("skuPropertyValues", values);
                propertyList.add(property);
            }
            for (Object o : info.getJSONArray("skus")) {
                JSONObject s = (JSONObject) o;
                skuList.add(sku(product, s.getLongValue("skuId"), s.getString("ids"), s.getIntValue("stock"), currency));
            }
        }
        JSONObject component = new JSONObject();
        component.put("isSPU", spu);
        component.put("sizeInfoUrl", spu ? null : "https://www.shop.example/help/size-chart.html");
        component.put("propertyList", propertyList);
        component.put("skuList", skuList);
        return component;
    }

    private JSONObject sku(JSONObject product, long skuId, String ids, int stock, String currency) {
        JSONObject amount = price(product);
        JSONObject sku = new JSONObject();
        sku.put("skuId", skuId);
        sku.put("skuPropertyIds", ids);
        sku.put("skuAttr", ids.isEmpty() ? "" : String.format(Locale.ROOT, "%s#%d", ids, skuId));
        sku.put("skuStock", stock);
        sku.put("skuAmount", amount);
        sku.put("skuImage", ServerStandIn.get().url(product.getString("image")));
        return sku;
    }

    private static void add(JSONObject components, JSONArray order, String type, JSONObject fields) {
        String key = type + "_" + (components.size() + 1);
        JSONObject exposureFields = new JSONObject();
        exposureFields.put("eventName", "Detail_" + type + "_Exposure");
        JSONObject params = new JSONObject();
        params.put("uniqueId", key);
        params.put("needMonitor", "true");
        exposureFields.put("params", params);
        JSONObject exposure = new JSONObject();
        exposure.put("type", "userTrack");
        exposure.put("fields", exposureFields);
        JSONArray onExposure = new JSONArray();
        onExposure.add(exposure);
        JSONObject events = new JSONObject();
        events.put("exposure", onExposure);
        JSONObject component = new JSONObject();
        component.put("id", key);
        component.put("type", type);
        component.put("fields", fields);
        component.put("events", events);
        components.put(key, component);
        order.add(key);
    }
}
