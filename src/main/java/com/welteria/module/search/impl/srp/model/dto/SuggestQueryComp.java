/*
 * A component that adds a left and a right text to BaseComponent's type, action and children.
 */
package com.welteria.module.search.impl.srp.model.dto;

import com.welteria.module.search.impl.srp.model.component.BaseComponent;

public class SuggestQueryComp extends BaseComponent {
    public String leftText;
    public String rightText;
}
