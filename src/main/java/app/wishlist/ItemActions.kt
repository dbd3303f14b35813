/*
 * Callback base whose single-item add and remove methods wrap the id in a one-element list and
 * pass it to the matching batch overload. Subclasses can override only the batch forms to handle
 * both paths.
 */
package app.wishlist

abstract class ItemActions {
    /**
     * The outcome of an add: a single item is reported as a one-element list unless overridden.
     */
    open fun addItem(itemId: Long) {
        addItems(listOf(itemId))
    }

    open fun addItem(itemId: Long, errorCode: String?, errorMessage: String?) {
        addItems(listOf(itemId), errorCode, errorMessage)
    }

    /**
     * Empty by default, so events a subclass does not handle are silently dropped.
     */
    open fun addItems(itemIds: List<Long>) {
    }

    open fun addItems(itemIds: List<Long>, errorCode: String?, errorMessage: String?) {
    }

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
