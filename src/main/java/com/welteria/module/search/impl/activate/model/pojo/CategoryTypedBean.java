package com.welteria.module.search.impl.activate.model.pojo;

import com.bralelix.module.common.search.pojo.ActivateTypedBean;

/**
 * A placeholder class that wraps the category data
 */
public class CategoryTypedBean extends ActivateTypedBean {

}
