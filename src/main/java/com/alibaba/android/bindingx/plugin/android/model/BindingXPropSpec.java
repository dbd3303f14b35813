/*
 * Groups an element, one of its properties and the ExpressionPair bound to it.
 */
package com.alibaba.android.bindingx.plugin.android.model;

import com.alibaba.android.bindingx.core.internal.ExpressionPair;

public class BindingXPropSpec {
    public String element;
    public String property;
    public ExpressionPair expressionPair;
}
