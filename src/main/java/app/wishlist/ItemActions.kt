package app.wishlist

abstract class ItemActions {
    /**
     * A single removal is delegated as a one-element list, so subclasses only need to override
     * removeItems.
     */
    open fun removeItem(itemId: Long) {
        removeItems(listOf(itemId))
    }

    open fun removeItem(itemId: Long, itemKey: String?, geohash: String?) {
        removeItems(listOf(itemId), itemKey, geohash)
    }

    open fun removeItems(itemIds: List<Long>) {
    }

    open fun removeItems(itemIds: List<Long>, itemKey: String?, geohash: String?) {
    }
}
