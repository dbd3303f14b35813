/*
 * Implements DetailActionListener for one Activity by routing three actions: onConfirm hands the
 * id and the activity's intent to ProductDetailModule's detailPreApi, while onFailed and onCancel
 * parse the id as a Long and add or remove it through a WishListService looked up from
 * ServiceLocator. The nested adapters turn wish-list callbacks into BusinessResult objects, so all
 * three actions answer through the caller's BusinessCallback.
 */
package com.pelbetra.detail.repo

import android.app.Activity
import app.service.ServiceLocator
import app.task2.BusinessCallback
import app.detail.viewmodel.DetailActionListener
import app.wishlist.ItemActions
import app.wishlist.ItemActionsBase
import com.pelbetra.detail.network.ProductDetailModule
import com.welteria.module.wishlist.WishListService
import com.bralelix.service.task.task.BusinessResult

class DetailRepo(private val ctx: Activity) : DetailActionListener {

    /**
     * The two-argument addItem reports result code 1 and the one-argument overload reports 0,
     * each wrapped in a BusinessResult with id 1, so the caller tells the outcomes apart by code
     * alone.
     */
    class AddWishCallback(private val callback: BusinessCallback) : ItemActions() {
        override fun addItem(id: Long, extra1: String?, extra2: String?) {
            super.addItem(id, extra1, extra2)
            callback.onBusinessResult(BusinessResult(1).apply {
                mResultCode = BusinessResult.RESULT_FAILED
            })
        }

        override fun addItem(id: Long) {
            super.addItem(id)
            callback.onBusinessResult(BusinessResult(1).apply {
                mResultCode = BusinessResult.RESULT_OK
            })
        }
    }

    /**
     * Mirrors AddWishCallback for removal: the three-argument removeItem reports RESULT_FAILED and
     * the one-argument one reports RESULT_OK, both with id 1.
     */
    class RemoveWishCallback(private val callback: BusinessCallback) : ItemActionsBase() {
        override fun removeItem(id: Long, extra1: String?, extra2: String?) {
            super.removeItem(id, extra1, extra2)
            callback.onBusinessResult(BusinessResult(1).apply {
                mResultCode = BusinessResult.RESULT_FAILED
            })
        }

        override fun removeItem(id: Long) {
            super.removeItem(id)
            callback.onBusinessResult(BusinessResult(1).apply {
                mResultCode = BusinessResult.RESULT_OK
            })
        }
    }

    /**
     * Looked up on first use by onFailed or onCancel; the safe calls there skip the action when
     * the lookup gives null.
     */
    private val wishService by lazy {
        ServiceLocator.getServiceInstance(
            WishListService::class.java)
    }

    override fun onConfirm(id: String?, callback: BusinessCallback) {
        val dataSource = ProductDetailModule.instance.detailPreApi
        val intent = ctx.intent
        dataSource.request(intent, id, callback)
    }

    override fun onFailed(id: String?, callback: BusinessCallback) {
        // A null or non-numeric id, such as "12a", gives null here, so no wish-list call is made
        // and the callback is never invoked; onCancel behaves the same way.
        id?.toLongOrNull()?.let {
            wishService?.addItem(ctx, it,
                AddWishCallback(callback))
        }
    }

    override fun onCancel(id: String?, callback: BusinessCallback) {
        id?.toLongOrNull()?.let {
            wishService?.removeItem(ctx, it,
                RemoveWishCallback(callback))
        }
    }
}
