package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;

import com.alibaba.global.payment.sdk.pojo.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData;

import java.util.regex.Pattern;

/** Checks a field's input against its regex rules. */
public final class RegexValidateUtil {
    private RegexValidateUtil() {
    }

    /**
     * The first rule the input does not match (its msg is the error to show), or null when every
     * rule matches. A missing input is checked as an empty string; a rule without a regex passes.
     */
    public static RegexItemData getInvalidRegexItem(String input, SimpleInputFieldViewData viewData) {
        if (viewData == null || viewData.regexItemDataList == null) {
            return null;
        }
        // The empty string is still checked, so a rule that needs input rejects a null value.
        String value = input == null ? "" : input;
        for (RegexItemData item : viewData.regexItemDataList) {
            if (item == null || TextUtils.isEmpty(item.regex)) {
                continue;
            }
            // matches() needs the whole value to match: "\\d+" rejects "12a". A malformed regex
            // throws PatternSyntaxException out of this method.
            if (!Pattern.compile(item.regex).matcher(value).matches()) {
                return item;
            }
        }
        return null;
    }
}
