/*
 * Returns the WishListService from ServiceLocator each time this object is invoked as a function.
 */
package com.pelbetra.detail.repo

import app.service.ServiceLocator
import com.welteria.module.wishlist.WishListService

internal object MockDetailRepoWishService : () -> WishListService {
    override operator fun invoke(): WishListService {
        return ServiceLocator.getServiceInstance(WishListService::class.java)
    }
}
