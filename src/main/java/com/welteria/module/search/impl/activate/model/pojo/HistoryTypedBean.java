/*
 * Typed bean for search history: a title plus a list of history entries. The list starts empty, so
 * callers can add to it without a null check.
 */
package com.welteria.module.search.impl.activate.model.pojo;

import androidx.annotation.Keep;

import com.bralelix.module.common.search.pojo.ActivateTypedBean;
import com.welteria.module.search.impl.activate.model.dto.HistoryBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HistoryTypedBean extends ActivateTypedBean {

    public List<HistoryBean> activateItems = new ArrayList<>();
    public String title;
}
