/*
 * Activate cell type that adds a Weex bean to the shared tracking and tab fields.
 */
package com.bralelix.module.common.search.pojo;

import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;

public class WeexActivateCellBean extends ActivateTypedBean {

    public WeexBean weexBean;

}
