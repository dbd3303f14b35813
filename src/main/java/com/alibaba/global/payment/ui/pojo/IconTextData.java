package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/**
 * A line of text with optional left and right icons, its colours, size and alignment.
 */
public class IconTextData implements Serializable {
    public String text;
    /**
     * An int, so a size never set reads as zero, not null.
     */
    public int textSize;
    public String textColor;
    public String bgColor;
    public String iconUrl;
    public String rightIconUrl;
    public String alignment;
}
