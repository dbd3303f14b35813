package app.wishlist

import androidx.lifecycle.ViewModelProvider
import app.data.resource.AppExecutors
import app.network.error.ErrorHandler
import app.wishlist.ui.WishListViewModelFactory
import com.welteria.module.wishlist.adapter.Navigation
import com.welteria.module.wishlist.adapter.ProgressDialogFactory
import com.welteria.module.wishlist.adapter.Tracker
import com.welteria.module.wishlist.api.GundamWishSource
import com.welteria.module.wishlist.api.WishSource
import com.welteria.module.wishlist.repo.WishRepository

internal object WishModule {

    private var navigation: Navigation? = null
    private var progressDialogFactory: ProgressDialogFactory? = null
    private var tracker: Tracker? = null
    private var dependencies: ErrorHandler? = null

    /**
     * Each getter falls back to the shared default while no override has been set.
     */
    fun getNavigation() = navigation ?: Navigation.instance.getDefault()
    fun getDependencies() = dependencies ?: ErrorHandler.DEFAULT.getDefault()
    fun getProgressDialogFactory() = progressDialogFactory ?: ProgressDialogFactory.instance.getDefault()
    fun getTracker() = tracker ?: Tracker.instance.getDefault()
    fun getApiClient() = AppExecutors.instance

    /**
     * Every call builds a new repository and source, so factories share no repository state.
     */
    fun createViewModelFactory(sort: String, enabled: Boolean): ViewModelProvider.Factory {
        return WishListViewModelFactory(sort, enabled, createWishRepository())
    }

    fun createWishRepository(): WishRepository {
        return WishRepository(createWishSource(), getApiClient())
    }

    fun createWishSource(): WishSource {
        return GundamWishSource(getApiClient())
    }
}
