// Stand-in for BindingX's com.alibaba.android.bindingx.core.internal.ExpressionPair: an expression
// as written and as transformed.
package com.alibaba.android.bindingx.core.internal;

public class ExpressionPair {
    public final String origin;
    public final String transformed;

    public ExpressionPair(String origin, String transformed) {
        this.origin = origin;
        this.transformed = transformed;
    }
}
