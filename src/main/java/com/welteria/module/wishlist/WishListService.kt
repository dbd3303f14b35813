/*
 * Declares the wish list operations reached through the service locator, all marked for the main
 * thread: adding or removing one item or many by id, each answering through an action callback,
 * plus a change notice.
 */
package com.welteria.module.wishlist

import android.app.Activity

import androidx.annotation.MainThread

import app.service.ServiceLocator

import app.wishlist.ItemActions
import app.wishlist.ItemActionsBase

@MainThread
abstract class WishListService : ServiceLocator() {

    /**
     * @param actions 单个添加的操作回调
     */
    abstract fun addItem(activity: Activity, itemId: Long, actions: ItemActions)

    /**
     * @param actions 批量添加的操作回调
     */
    abstract fun addItems(activity: Activity, itemIds: List<Long>, actions: ItemActions)

    /**
     * @param actions 单个删除的操作回调
     */
    abstract fun removeItem(activity: Activity, itemId: Long, actions: ItemActionsBase)

    /**
     * @param actions 批量删除的操作回调
     */
    abstract fun removeItems(activity: Activity, itemIds: List<Long>, actions: ItemActionsBase)

    abstract fun notifyChanged()
}
