package com.taobao.android.searchbaseframe.parse;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * A parsed bean of a list that is not a result page's (e.g. the search door's), tagged with its type.
 */
public class TypedBean extends BaseTypedBean {
}
