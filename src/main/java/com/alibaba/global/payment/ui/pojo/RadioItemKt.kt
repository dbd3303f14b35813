/*
 * Adds a selection check that accepts a null RadioItem.
 */
@file:JvmName("RadioItemKt")

package com.alibaba.global.payment.ui.pojo

/**
 * A null receiver gives false; otherwise id must equal selectedId, so two null ids count as
 * selected.
 */
fun RadioItem?.isSelected(): Boolean {
    return if (this != null) {
        this.id == this.selectedId;
    } else false
}
