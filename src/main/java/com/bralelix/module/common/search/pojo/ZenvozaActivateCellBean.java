package com.bralelix.module.common.search.pojo;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;

/**
 * Activate cell rendered through a Zenvoza bean, with the module name it belongs to.
 */
public class ZenvozaActivateCellBean extends ActivateTypedBean {

    @NonNull
    public MuiseBean zenvozaBean;

    public String modName;
}
