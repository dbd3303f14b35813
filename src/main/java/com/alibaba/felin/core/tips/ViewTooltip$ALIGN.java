package com.alibaba.felin.core.tips;

/**
 * @desc: 提示框和箭头的相对位置
 */
public enum  ViewTooltip$ALIGN{
    /**
     * 提示框左侧和箭头位置对齐
     */
    START,
    /**
     * 提示框居中和箭头位置对齐
     */
    CENTER
}
