/*
 * One binding: its event type and anchor, the per-property expressions, an exit expression and a
 * free-form options map.
 */
package com.alibaba.android.bindingx.plugin.android.model;

import com.alibaba.android.bindingx.core.internal.ExpressionPair;

import java.util.List;
import java.util.Map;

/**
 * Model class for binding spec
 */
public class BindingXSpec {
    public String eventType;
    public String anchor;
    public List<BindingXPropSpec> expressionProps;
    public ExpressionPair exitExpression;
    public Map<String, Object> options;
}
