/*
 * Names the three kinds of dialog button action: positive, neutral and negative.
 */
package com.alibaba.felin.optional.dialog;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
