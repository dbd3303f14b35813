package com.alibaba.felin.core.tips;

/**
 * @desc: 提示框和箭头的相对位置
 */
public enum  ViewTooltip$Position {
    /**
     * 提示框和箭头的位置：箭头在左侧
     */
    LEFT,
    /**
     * 提示框和箭头的位置：箭头在右侧
     */
    RIGHT,
    /**
     * 提示框和箭头的位置：箭头在上侧
     */
    TOP,
    /**
     * 提示框和箭头的位置：箭头在下侧
     */
    BOTTOM
}
