/*
 * Parses the nt_mainsearch_sortbar module of a search response into a SrpTppRefineBean. onParse
 * copies the style, filter selection and selected count strings. It then turns each entry of the
 * content array into a SrpRefineGroup through parseGroup, keeping only groups that have sort
 * orders. Each group's kind flags come from its sortType, and every option links back to its
 * group. These groups and options feed the sort buttons and popup.
 */
package app.search.srp.refine.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welteria.module.search.impl.srp.model.dto.SrpSearchResult;
import com.welteria.module.search.impl.srp.refine.searchtpp.SrpTppRefineBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import app.util.Logger;

import java.util.ArrayList;

public class SrpTppRefineParser extends BaseModParser<SrpTppRefineBean, SrpSearchResult> {
    @Override
    public SrpTppRefineBean createBean() {
        return new SrpTppRefineBean();
    }

    @Override
    public void onParse(@NonNull JSONObject sourceData, @NonNull SrpTppRefineBean targetData, SrpSearchResult baseData) throws Exception {
        // The base parser runs first, and the fields below are set on top of what it fills.
        super.onParse(sourceData, targetData, baseData);

        JSONArray content = sourceData.getJSONArray("content");

        //读取Style字段
        targetData.style = sourceData.getString("style");
        targetData.filterSelected = sourceData.getString("filterSelected");
        targetData.selectedCount = sourceData.getString("KEY_SELECTED_COUNT");
        Logger.log("SrpTppRefineParser", "onParse = " + sourceData + "  bean.style = " + targetData.style);

        // The header strings are set even when content is missing or empty. In that case
        // targetData.content is left as it was, not assigned a list.
        if (content == null || content.size() <= 0) {
            return;
        }
        targetData.content = new ArrayList<>();
        // Order is kept and null groups are skipped. For example, three entries with one lacking
        // sortOrders give a content list of two groups.
        for (int i = 0; i < content.size(); i++) {
            SrpRefineGroup group = parseGroup(content.getJSONObject(i));
            if (group != null) {
                targetData.content.add(group);
            }
        }

    }

    @NonNull
    @Override
    public Class<SrpTppRefineBean> getBeanClass() {
        return SrpTppRefineBean.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        // This type name selects which response module the framework hands to this parser.
        return "nt_mainsearch_sortbar";
    }

    /**
     * Returns null when sortOrders is missing or empty. The flags match sortType exactly and
     * case-sensitively: "price", "default" and "orders" set one flag each. Any other value,
     * including null, leaves all three false.
     */
    public final SrpRefineGroup parseGroup(JSONObject data) {
        JSONArray array = data.getJSONArray("sortOrders");
        if (array == null || array.size() == 0) {
            return null;
        }

        SrpRefineGroup group = new SrpRefineGroup();
        group.sortType = data.getString("sortType");
        group.displayText = data.getString("sortMultiCopy");
        group.priceSort = TextUtils.equals(group.sortType,"price");
        group.exclusive = TextUtils.equals(group.sortType,"default");
        group.ordersSort = TextUtils.equals(group.sortType,"orders");

        group.options = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            SrpRefineOption option = new SrpRefineOption();
            option.group = group;
            option.sortOrder = object.getString("order");
            // getBooleanValue yields false when "selected" is absent, so such options start
            // unselected.
            option.selected = object.getBooleanValue("selected");
            option.multiCopy = object.getString("sortMultiCopy");
            group.options.add(option);
        }

        return group;
    }

}
