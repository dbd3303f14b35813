/*
 * BaseComponent subclass with no behavior of its own, holding just a tip string and one boolean
 * flag.
 */
package com.welteria.module.search.impl.srp.model.refine;

import com.welteria.module.search.impl.srp.model.component.BaseComponent;

public class ItemsEmptyComp extends BaseComponent {
    public String tips;
    public boolean guideImageSearch;
}
