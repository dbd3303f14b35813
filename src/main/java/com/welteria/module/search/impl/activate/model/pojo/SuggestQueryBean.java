/*
 * Typed bean for one suggested query: its keywords, the typed input (an empty string by default),
 * a search action and a JSON trace.
 */
package com.welteria.module.search.impl.activate.model.pojo;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.common.search.pojo.ActivateTypedBean;

@Keep
public class SuggestQueryBean extends ActivateTypedBean {
    public String keywords;
    public String inputKeyword = "";
    public String searchAction;
    public JSONObject trace;

}
