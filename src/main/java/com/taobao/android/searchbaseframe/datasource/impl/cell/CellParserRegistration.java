package com.taobao.android.searchbaseframe.datasource.impl.cell;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The cell parsers by type. A cell whose type has no parser but has a template becomes a template
 * (muise) cell; any other unknown cell is dropped.
 */
public class CellParserRegistration {
    public static final String KEY_TYPE = "tItemType";

    private final SCore mCore;
    private final Map<String, BaseCellParser<? extends BaseCellBean>> mParsers = new HashMap<>();

    public CellParserRegistration(SCore core) {
        mCore = core;
    }

    /**
     * A later parser with the same type name replaces the earlier one.
     */
    public void register(BaseCellParser<? extends BaseCellBean> parser) {
        mParsers.put(parser.getTypeName(), parser);
    }

    @Nullable
    public BaseCellParser<? extends BaseCellBean> getParser(String type) {
        return mParsers.get(type);
    }

    /**
     * Never throws: a parser exception is logged and gives null.
     */
    @Nullable
    public BaseCellBean parse(JSONObject cellObject, BaseSearchResult result, @Nullable String defaultType) {
        if (cellObject == null) {
            return null;
        }
        String type = cellObject.getString(KEY_TYPE);
        // A cell with no tItemType takes defaultType, so a list can name one type for all its
        // untyped cells.
        if (type == null) {
            type = defaultType;
        }
        BaseCellParser<? extends BaseCellBean> parser = type == null ? null : mParsers.get(type);
        try {
            if (parser != null) {
                return parser.parseBean(cellObject, result);
            }
            // The template fallback needs a type and a result that has a template for it. The
            // model is the whole cell JSON, tItemType included.
            if (type != null && result != null && result.getTemplate(type) != null) {
                MuiseCellBean bean = new MuiseCellBean();
                bean.type = type;
                bean.mMuiseBean = new MuiseBean();
                bean.mMuiseBean.type = type;
                bean.mMuiseBean.model = cellObject;
                return bean;
            }
        } catch (Exception e) {
            mCore.log().e("CellParserRegistration", "parse cell error: " + type, e);
            return null;
        }
        // Reached when neither a parser nor a template matches, which includes a null type.
        mCore.log().e("CellParserRegistration", "no parser for cell: " + type);
        return null;
    }
}
