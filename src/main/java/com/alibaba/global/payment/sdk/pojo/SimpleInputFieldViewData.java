/*
 * Serializable view data for a simple input field: an initial value, a hint, a format, a
 * validate-method name and a list of regex rules.
 */
package com.alibaba.global.payment.sdk.pojo;

import java.io.Serializable;
import java.util.List;

public class SimpleInputFieldViewData implements Serializable {

    private static final long serialVersionUID = 8425034108416050905L;
    /**
     * <p>
     * //输入框初始值，一般用于回显
     */
    public String initValue;

    /**
     * <p>
     * //输入框的提示文本信息
     */
    public String inputHint;

    public String inputFormat;

    public String validateMethod;

    public List<RegexItemData> regexItemDataList;
}
