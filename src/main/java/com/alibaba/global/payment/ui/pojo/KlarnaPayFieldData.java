/*
 * Holds the JSON-bound setup for a personal details form. It carries prefilled values, visibility
 * flags, per-field hints, lists of regex rules, input formats, a phone prefix list with the
 * selected prefix id, and terms data. The keys in the three maps are plain strings, and this class
 * gives them no meaning of its own.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.global.payment.sdk.pojo.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KlarnaPayFieldData implements Serializable {
    private static final long serialVersionUID = -5458406242746720293L;
    @JSONField(name = "firstName")
    public String firstName;
    @JSONField(name = "lastName")
    public String lastName;
    @JSONField(name = "email")
    public String email;

    @JSONField(name = "phoneNum")
    public String phoneNum;

    /**
     * A separate flag from ssNum, so a value can be present while this flag is false.
     */
    @JSONField(name = "ssNumVisible")
    public boolean ssNumVisible;

    @JSONField(name = "ssNum")
    public String ssNum;

    @JSONField(name = "gender")
    public String gender;

    @JSONField(name = "birthDay")
    public String birthDay;

    @JSONField(name = "inputHint")
    public Map<String, String> inputHint;

    /**
     * Each key maps to a list of RegexItemData, so one field can carry more than one rule.
     */
    @JSONField(name= "regexMap")
    public Map<String, List<RegexItemData>> regexMap;

    @JSONField(name = "inputFormat")
    public Map<String, String> inputFormat;

    @JSONField(name = "prefixList")
    public List<TextInputFieldData.PrefixItemData> prefixList;

    @JSONField(name = "selectPrefixId")
    public String selectPrefixId; // 这个指的是电话号码位置前面的前缀

    @JSONField(name = "agreeVisible")
    public boolean agreeVisible;

    @JSONField(name = "agreeTerm")
    public boolean agreeTerm;

    @JSONField(name = "termUrl")
    public String termUrl;

    @JSONField(name = "title")
    public String title;

    /**
     * Kept as text. No date parsing happens here.
     */
    @JSONField(name = "minDate")
    public String minDate;

    /**
     * A msg and value pair. It is a separate class from the top-level Item class in this package.
     */
    public static class Item implements Serializable{
        @JSONField(name = "msg")
        public String msg;
        @JSONField(name = "value")
        public String value;
    }
}
