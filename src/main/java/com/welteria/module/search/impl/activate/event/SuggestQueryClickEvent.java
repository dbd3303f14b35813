/*
 * Pairs a clicked SuggestQueryBean with its int position and exposes both as public fields set by
 * the constructor.
 */
package com.welteria.module.search.impl.activate.event;

import androidx.annotation.Keep;

import com.welteria.module.search.impl.activate.model.pojo.SuggestQueryBean;

@Keep
public class SuggestQueryClickEvent {

    public SuggestQueryBean queryBean;
    public int position;

    public SuggestQueryClickEvent(SuggestQueryBean queryBean, int position) {
        this.queryBean = queryBean;
        this.position = position;
    }
}
