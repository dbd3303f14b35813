/*
 * Regex and message pair, with converters into TextInputFieldData.RegexItemData.
 */
package com.alibaba.global.payment.sdk.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部分正则模型
 */
public class RegexItemData implements Serializable {

    /**
     * 正则字符串
     */
    public String regex;
    /**
     * 错误提示
     */
    public String msg;

    /**
     * Returns null for null or empty input, but an empty list when every element is null; for
     * example, [null] gives [].
     */
    public static List<TextInputFieldData.RegexItemData> convertTo(List<RegexItemData> list) {

        if (list == null || list.isEmpty()) {

            return null;
        }

        List<TextInputFieldData.RegexItemData> rst = new ArrayList<>(list.size());

        for (RegexItemData item : list) {
            if (item == null) {
                continue;
            }

            TextInputFieldData.RegexItemData dataTemp = convertTo(item);

            if (dataTemp != null) {

                rst.add(dataTemp);
            }
        }

        return rst;
    }

    /**
     * Copies only msg and regex, so validateMethod on the result stays null.
     */
    public static TextInputFieldData.RegexItemData convertTo(RegexItemData item) {

        if (item == null) {

            return null;
        }

        TextInputFieldData.RegexItemData dataTemp = new TextInputFieldData.RegexItemData();

        dataTemp.msg = item.msg;
        dataTemp.regex = item.regex;

        return dataTemp;
    }
}
