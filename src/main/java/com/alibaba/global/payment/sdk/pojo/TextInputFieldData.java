/*
 * Describes one text input field as JSON: labels and colors, keyboard type and format, an optional
 * prefix picker, the initial value, and validation rules. The rules come as regexItemList for this
 * field and allRegexInfo, a map from string keys to rule lists, which may be empty. Inside this
 * class the simple name RegexItemData means the nested class, so both rule fields hold the nested
 * type and not the package-level RegexItemData. Any field absent from the JSON stays null.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 文本输入框
 */
public class TextInputFieldData implements Serializable {
    /**
     * Constant string "cpfValidate", the same kind of value the validateMethod fields hold.
     */
    public static final String CPF_VALID_METHOD = "cpfValidate";

    private static final long serialVersionUID = -8242202057871256151L;
    /**
     * commitKey 用于传输数据的时候，对现有数据放置在HashMap 的key.
     */
    @JSONField(name = "commitKey")
    public String commitKey;
    /**
     * 输入框的描述文本.
     */
    @JSONField(name = "description")
    public String description;
    /**
     * title： 输入框的标题文本信息；titleColor： title 的颜色.
     */
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "titleColor")
    public String titleColor;

    /**
     * tipColor: tip 的颜色.
     */
    @JSONField(name = "tipColor")
    public String tipColor;
    /**
     * tip： 输入框的提示文本信息.
     */
    @JSONField(name = "tip")
    public String tip;
    /**
     * rightIcon： 当有些key，比如非必填key，在 title 右侧，需要有一个感叹号的icon，那么就需要填入这个属性.
     */
    @JSONField(name = "rightIcon")
    public String rightIcon;
    /**
     * keyboardType： 键盘类型，例如
     * "numberOnly"表示数字、"numberDecimal"表示数字可以带.，"text"表示可以字符等文本.
     */
    @JSONField(name = "keyboardType")
    public String keyboardType;

    /**
     * format： 格式，用于输入的时候对用户的输入框格式进行干预.
     */
    @JSONField(name = "format")
    public String format;

    /**
     * 选择输入框前缀列表.
     */
    @JSONField(name = "prefixList")
    public List<PrefixItemData> prefixList;

    /**
     * 当前被选取的前缀的 id.
     */
    @JSONField(name = "selectPrefixId")
    public String selectPrefixId;

    /**
     * commitKey： key为prefixKey的时候，拼接的前缀列表的默认选中项.
     */
    @JSONField(name = "prefixCommitKey")
    public String prefixCommitKey;
    /**
     * regexList： 校验用户的输入，包含了错误提示.
     */
    @JSONField(name = "regexItemList")
    public List<RegexItemData> regexItemList;

    /**
     * allRegexInfo： 所有的正则信息，可能为空，那么使用默认的校验规则就可以了.
     */
    @JSONField(name = "allRegexInfo")
    public Map<String, List<RegexItemData>> allRegexInfo;

    /**
     * editDescription： 编辑状态时候显示的文字信息.
     */
    @JSONField(name = "editDescription")
    public String editDescription;

    /** The input field's hint. */
    public String hint;
    /**
     * 输入框的初始值文本信息.
     */
    @JSONField(name = "value")
    public String value;

    /**
     * PrefixItemData<br>
     * 输入框前缀选项.
     */
    public static class PrefixItemData implements Serializable {

        /**
         * 图标
         */
        @JSONField(name = "icon")
        public String icon;

        /**
         * 分为 phoneKey 和 cardNoKey 两类 1、phoneKey：phone selection code 2、cardNoKey cardToken
         */
        @JSONField(name = "id")
        public String id;
        /**
         * phoneKey： 展示的文本 cardNoKey： 展示的文本.
         */
        @JSONField(name = "value")
        public String value;
    }

    /**
     * Target of the package-level RegexItemData.convertTo, which fills msg and regex but not
     * validateMethod. Its JSON keys are msg, regex and validateMethod.
     */
    public static class RegexItemData implements Serializable {

        /**
         * 错误提示，当regex 不匹配的时候，展示该提示.
         */
        @JSONField(name = "msg")
        public String msg;
        /**
         * regex 正则表达式：当用户输入之后，如果有匹配的失败，那么红色提示msg.
         */
        @JSONField(name = "regex")
        public String regex;
        /**
         * 额外的校验方法
         */
        @JSONField(name = "validateMethod")
        public String validateMethod;
    }
}
