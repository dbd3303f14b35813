package com.welteria.module.wishlist.ui

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.service.ServiceLocator
import app.wishlist.StringResIds
import app.wishlist.WishListFragment2
import app.wishlist.WishModule
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.oblalio.module.user.service.IUserService
import com.welteria.module.cylara.service.AddBagResult
import com.welteria.module.cylara.service.ICylaRaService
import com.welteria.module.wishlist.WishListServiceImpl
import com.welteria.module.wishlist.vm.LoginFloorViewModel
import com.welteria.module.wishlist.vm.SortFloorViewModel
import com.welteria.module.wishlist.vm.WishFloorViewModel
import com.welteria.module.wishlist.vm.WishListViewModel
import com.welteria.module.wishlist.vo.Wish
import cylara.callback.AddBagCallback

/**
 * The wish list page of the main screen's wishlist tab: login prompt, sort and wish floors.
 */
class WishListFragment : WishListFragment2<WishListViewModel>() {

    private var createdViewModel: WishListViewModel? = null

    private val wishesChanged: () -> Unit = { createdViewModel?.refresh() }

    override fun getPage(): String = "WishList"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WishListServiceImpl.addListener(wishesChanged)
    }

    override fun onDestroy() {
        WishListServiceImpl.removeListener(wishesChanged)
        super.onDestroy()
    }

    override fun createViewModel(owner: FragmentActivity): WishListViewModel {
        val logined = ServiceLocator.getServiceInstance(IUserService::class.java)?.isLogined() == true
        val factory = WishModule.createViewModelFactory(DEFAULT_SORT, logined)
        return ViewModelProvider(owner, factory).get(WishListViewModel::class.java).also { createdViewModel = it }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.state.observe(viewLifecycleOwner) { handleNetworkState(it, false) }
    }

    override fun initViewHolderFactory(viewHolderFactory: ViewHolderFactory) {
        viewHolderFactory.registerByClass(LoginFloorViewModel::class.java,
            LoginFloorProvider(viewLifecycleOwner, viewModel.loginStatus) { showLogin() })
        viewHolderFactory.registerByClass(SortFloorViewModel::class.java,
            SortFloorProvider(viewLifecycleOwner) { viewModel.sort(it) })
        viewHolderFactory.registerByClass(WishFloorViewModel::class.java,
            WishFloorProvider(viewLifecycleOwner, ::goToDetail, ::addBag, ::remove))
    }

    private fun showLogin() {
        val activity = activity ?: return
        ServiceLocator.getServiceInstance(IUserService::class.java)?.showLoginPage(activity, null)
    }

    private fun goToDetail(wish: Wish) {
        navTo("https://www.shop.example/item/${wish.productId}.html")
    }

    private fun addBag(wish: Wish) {
        val service = ServiceLocator.getServiceInstance(ICylaRaService::class.java) ?: return
        val params = linkedMapOf(
            "addItems" to "[{\"quantity\":1,\"itemId\":${wish.productId}}]",
            "fromPage" to "WishList")
        service.addItems(params, object : AddBagCallback() {
            override fun onResult(result: AddBagResult) {
                val context = context ?: return
                if (!result.isSuccess) {
                    Toast.makeText(context, StringResIds.addBagFailedTip, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun remove(wish: Wish) {
        viewModel.remove(wish.productId).observe(viewLifecycleOwner) { resource ->
            handleNetworkState(resource?.state, true)
        }
    }

    companion object {
        const val DEFAULT_SORT = "TIME_DESC"
    }
}
