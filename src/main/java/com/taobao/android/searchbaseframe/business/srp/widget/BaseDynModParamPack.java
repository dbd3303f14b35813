/*
 * Copies the activity, parent, model adapter, view setter and container from an existing pack and
 * adds the template bean, so a dynamic module is built with the same context.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

public class BaseDynModParamPack extends BaseSrpParamPack
{
    @NonNull
    public TemplateBean templateBean;

    public BaseDynModParamPack(BaseSrpParamPack baseSrpParamPack, @NonNull TemplateBean templateBean)
    {
        super(baseSrpParamPack.activity, baseSrpParamPack.parent, baseSrpParamPack.modelAdapter);
        this.setSetter(baseSrpParamPack.setter);
        this.setContainer(baseSrpParamPack.container);
        this.templateBean = templateBean;
    }

}
