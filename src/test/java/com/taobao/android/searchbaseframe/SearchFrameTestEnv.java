package com.taobao.android.searchbaseframe;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.impl.MtopNetAdapter;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The framework as a host starts it (SearchFrameSDK, SFSrpConfig), with a product cell type and a
 * gateway that answers pages of 2 products out of 5 in the framework's answer layout.
 */
public final class SearchFrameTestEnv {
    private SearchFrameTestEnv() {
    }

    public static SCore start() {
        Application app = RuntimeEnvironment.getApplication();
        SCore core = SearchFrameSDK.startInit()
                .setContext(app)
                .setConstant(2f, 1920, 1080, 48, "1.0")
                .setSpName("search_sp_test")
                .setTaoConstantAdapter(new ConstantAdapter() {
                    public int getNetworkBizId() { return 89; }
                    public String getTtid() { return "ttid"; }
                    public String getUtdid() { return "utdid"; }
                    public boolean isDebug() { return false; }
                    public String getServerVersion() { return "0.0.3"; }
                })
                .finish();
        SFSrpConfig.install(core);
        core.config().cell().register(new ProductParser(), null, null);
        core.net().setApiAdapter(new PagedGateway(core));
        return core;
    }

    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static class ProductBean extends BaseCellBean {
        public String title;
    }

    public static class ProductParser extends BaseCellParser<ProductBean> {
        public ProductBean createBean() {
            return new ProductBean();
        }

        public Class<ProductBean> getBeanClass() {
            return ProductBean.class;
        }

        public String getTypeName() {
            return "product";
        }

        @Override
        public ProductBean parseBean(@NonNull JSONObject beanObject, BaseSearchResult result) {
            ProductBean bean = super.parseBean(beanObject, result);
            bean.title = beanObject.getString("title");
            return bean;
        }
    }

    /** Pages of 2 of 5 products for "q"; "q=fail" answers a gateway error, "q=tabbed" adds two tabs. */
    public static class PagedGateway extends MtopNetAdapter {
        public final java.util.List<Map<String, String>> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

        PagedGateway(SCore core) {
            super(core);
        }

        @NonNull
        @Override
        public NetResult syncRequest(@NonNull MtopNetRequest request) {
            requests.add(request.params);
            NetResult result = new NetResult();
            if ("fail".equals(request.params.get("q"))) {
                result.setError(new com.taobao.android.searchbaseframe.net.NetError(-1, "gateway down"));
                return result;
            }
            int page = Integer.parseInt(request.params.get("page"));
            JSONObject data = new JSONObject();
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("page", page);
            pageInfo.put("pageSize", 2);
            pageInfo.put("totalResults", 5);
            pageInfo.put("style", "list");
            data.put("pageInfo", pageInfo);
            JSONObject layout = new JSONObject();
            layout.put("listHeaders", JSON.parseArray("[\"tips\"]"));
            data.put("layoutInfo", layout);
            if ("tabbed".equals(request.params.get("q"))) {
                data.put("tabs", JSON.parseArray("[{\"showText\":\"All\",\"bizName\":\"all\",\"type\":\"native\",\"isSelected\":true},"
                        + "{\"showText\":\"Deals\",\"bizName\":\"deals\",\"type\":\"native\"}]"));
            }
            JSONObject mods = new JSONObject();
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * 2; i < Math.min(5, page * 2); i++) {
                JSONObject item = new JSONObject();
                item.put("tItemType", "product");
                item.put("title", request.params.get("q") + " " + (i + 1));
                items.add(item);
            }
            mods.put("listItems", items);
            JSONObject tips = new JSONObject();
            tips.put("tItemType", "nt_tips");
            tips.put("text", "free shipping");
            mods.put("tips", tips);
            data.put("mods", mods);
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            result.setData(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            return result;
        }
    }

    /** A result page datasource searching "q" page by page. */
    public static class ProductDatasource extends BaseSearchDatasource<BaseSearchResult, LocalDataManager> {
        public ProductDatasource(SCore core) {
            super(core);
        }

        @Override
        public SearchRequestAdapter<BaseSearchResult> onCreateRequestAdapter() {
            return new BaseSearchResultAdapter<BaseSearchResult>(getCore()) {
                @Override
                public MtopNetRequest.Api createApi(Map<String, String> params) {
                    return new MtopNetRequest.Api("mtop.searchframe.products", "1.0");
                }
            };
        }

        @Override
        public Map<String, String> buildSearchParams(SearchParamImpl param) {
            Map<String, String> params = new HashMap<>(param.createUrlParams());
            params.put("page", String.valueOf(getCurrentPage() + 1));
            return params;
        }

        @Override
        public BaseSearchResult createResult(boolean isNew) {
            return new BaseSearchResult(getCore(), isNew);
        }

        @Override
        public LocalDataManager onCreateLocalDataManager() {
            return new LocalDataManager() {
                public int describeContents() { return 0; }

                public void writeToParcel(Parcel dest, int flags) { }
            };
        }
    }
}
