/*
 * Service locator for the wish list: each dependency getter returns its private override when one
 * is set and otherwise a default. The create functions build a new chain on every call, from view
 * model factory to repository to source. The repository and the source both receive the same
 * apiClient.
 */
package app.wishlist

import androidx.lifecycle.ViewModelProvider
import app.executor.AppExecutors
import app.network.error.ErrorHandler
import app.wishlist.ui.WishListViewModelFactory
import com.welteria.module.wishlist.adapter.Navigation
import com.welteria.module.wishlist.adapter.ProgressDialogFactory
import com.welteria.module.wishlist.adapter.Tracker
import com.welteria.module.wishlist.api.GundamWishSource
import com.welteria.module.wishlist.api.WishSource
import com.welteria.module.wishlist.repo.WishRepository

internal object WishModule {

    private var navigationOverride: Navigation? = null
    private var progressDialogFactoryOverride: ProgressDialogFactory? = null
    private var trackerOverride: Tracker? = null
    private var dependenciesOverride: ErrorHandler? = null

    val navigation get() = navigationOverride ?: Navigation.defaultImpl
    val dependencies get() = dependenciesOverride ?: ErrorHandler.DEFAULT
    val progressDialogFactory get() = progressDialogFactoryOverride ?: ProgressDialogFactory.defaultImpl
    val tracker get() = trackerOverride ?: Tracker.defaultImpl
    /**
     * This is a getter, so AppExecutors.instance is read on every access rather than stored.
     */
    val apiClient get() = AppExecutors.instance

    fun createViewModelFactory(sort: String, enabled: Boolean): ViewModelProvider.Factory {
        return WishListViewModelFactory(sort, enabled, createWishRepository())
    }

    fun createWishRepository(): WishRepository {
        return WishRepository(createWishSource(), apiClient)
    }

    fun createWishSource(): WishSource {
        return GundamWishSource(apiClient)
    }
}
