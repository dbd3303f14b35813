package com.taobao.android.searchbaseframe.datasource.impl.mod;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The module parsers by type. A module whose type has no parser but has a template becomes a
 * template (muise) module; any other unknown module is dropped.
 */
public class ModParserRegistration {
    public static final String KEY_TYPE = "tItemType";

    private final SCore mCore;
    private final Map<String, BaseModParser> mParsers = new HashMap<>();

    public ModParserRegistration(SCore core) {
        mCore = core;
    }

    /**
     * A module rendered by a weex template (not a muise one).
     */
    public static boolean isWeex(BaseTypedBean bean) {
        return bean instanceof WeexBean && !(bean instanceof MuiseBean);
    }

    /**
     * A module rendered by a muise template.
     */
    public static boolean isZenvoza(BaseTypedBean bean) {
        return bean instanceof MuiseBean;
    }

    public void register(BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser) {
        mParsers.put(parser.getTypeName(), parser);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public BaseTypedBean parse(JSONObject modObject, BaseSearchResult result) {
        if (modObject == null) {
            return null;
        }
        String type = modObject.getString(KEY_TYPE);
        BaseModParser parser = type == null ? null : mParsers.get(type);
        try {
            if (parser != null) {
                return parser.parse(modObject, result);
            }
            if (type != null && result != null && result.getTemplate(type) != null) {
                MuiseBean bean = new MuiseBean();
                bean.type = type;
                bean.model = modObject;
                return bean;
            }
        } catch (Exception e) {
            mCore.log().e("ModParserRegistration", "parse mod error: " + type, e);
        }
        return null;
    }
}
