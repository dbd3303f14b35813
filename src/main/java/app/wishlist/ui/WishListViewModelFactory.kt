/*
 * Builds a WishListViewModel from the given sort, login status and repository.
 */
package app.wishlist.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welteria.module.wishlist.repo.WishRepository
import com.welteria.module.wishlist.vm.WishListViewModel

/**使用特定的Repo 工厂
 */
class WishListViewModelFactory(private val sort: String,
                               private val loginStatus: Boolean,
                               private val repository: WishRepository) : ViewModelProvider.Factory {

    /**
     * Returns a WishListViewModel whatever modelClass is requested, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T  =
            WishListViewModel(sort, loginStatus, repository) as T

}
