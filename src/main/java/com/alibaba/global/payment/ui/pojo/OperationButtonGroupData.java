/*
 * Describes a group of buttons with a position value and position text. Each button holds its
 * text, a style string and a redirect URL. parseBtnStyle turns the style string into a BtnStyle,
 * where only an exact "primary" gives PRIMARY and anything else, including null, gives SECONDARY.
 */
package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OperationButtonGroupData {
    public static final String POSITION_TYPE_FOOT = "foot";
    private static final String PRIMARY_BUTTON_STYLE = "primary";
    private static final String SECONDARY_BUTTON_STYLE = "secondary";

    @JSONField(name = "positionTxt")
    public String positionTxt;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "buttons")
    public List<ButtonItemData> buttons;

    // -----------  数据结构类  --------------//
    public static class ButtonItemData {
        @JSONField(name = "text")
        public String text;

        @JSONField(name = "style")
        public String style;

        @JSONField(name = "redirectUrl")
        public String redirectUrl;

        @NonNull
        @JSONField(serialize = false, deserialize = false)
        public BtnStyle parseBtnStyle() {
            return BtnStyle.parseStyle(style);
        }
    }

    public enum BtnStyle {
        PRIMARY(PRIMARY_BUTTON_STYLE),
        SECONDARY(SECONDARY_BUTTON_STYLE);

        private String mStyle;

        BtnStyle(String style) {
            this.mStyle = style;
        }

        @NonNull
        public static final BtnStyle parseStyle(String style) {
            // TextUtils.equals is case-sensitive and handles null, so "Primary" and null both
            // become SECONDARY.
            if (TextUtils.equals(PRIMARY.mStyle, style)) {
                return PRIMARY;
            } else {
                return SECONDARY;
            }
        }
    }
}
