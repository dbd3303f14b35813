/*
 * Wraps one Wish as a wishlist row floor and derives display values from it once, at construction.
 * The price colour and the visibilities are computed from the wish's fields. Click triggers hand
 * the same wish to observers. sameItem matches rows by productId, and sameContent also compares
 * the whole wish.
 */
package com.welteria.module.wishlist.vm

import android.view.View
import app.base.AppGlobals
import app.livedata.ClickTrigger
import app.feature.floor.AbstractFloor
import app.feature.floor.Floor
import app.wishlist.ColorResIds
import com.welteria.module.wishlist.vo.Wish

class WishFloorViewModel(
    val wish: Wish
) : AbstractFloor() {
    override val floorName: String = "wish_item"
    override val floorType: String = "native"
    val productImageUrl = wish.productImageUrl
    val productName = wish.productName

    /**
     * Only status 1 counts as active; every other value is treated as inactive.
     */
    val isActive = wish.status == 1
    val invalidMsg = wish.invalidMsg
    val bigTag = wish.bigTag

    val originalPrice = wish.originaPrice
    /**
     * Branches are checked in order, so a present markPrice picks the third colour even for an
     * active wish.
     */
    val markPriceColor = when {
        wish.markPrice != null -> AppGlobals.appContext.resources.getColor(ColorResIds.thirdColorRes)
        isActive -> AppGlobals.appContext.resources.getColor(ColorResIds.firstColorRes)
        else -> AppGlobals.appContext.resources.getColor(ColorResIds.secondColorRes)
    }
    val markPrice = wish.markPrice
    val markPriceVisibility = if (wish.markPrice != null) View.VISIBLE else View.GONE

    /**
     * 折扣
     */
    val discountText = "-" + wish.discount + "%"
    /**
     * A null discount hides the discount view.
     */
    val discountVisibility = if (wish.discount == null) View.GONE else View.VISIBLE

    //事件定义
    val goToDetail = ClickTrigger { wish }
    val remove = ClickTrigger { wish }
    val addBag = ClickTrigger{wish}

    override fun sameContent(other: Floor): Boolean {
        // Reference equality short-circuits. Otherwise the rows must share a productId and have
        // equal wishes; the cast is reached only after sameItem confirms the type.
        return this == other || (sameItem(other) && this.wish == (other as WishFloorViewModel).wish)
    }

    override fun sameItem(other: Floor): Boolean {
        // Identity is the product id alone, so two rows for the same product count as the same
        // item.
        return other is WishFloorViewModel && this.wish.productId == other.wish.productId
    }

    override fun toString(): String {
        return "Wish(${wish.productId})[0x${hashCode().toString(16)}]"
    }
}
