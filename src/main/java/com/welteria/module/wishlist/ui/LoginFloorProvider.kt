/*
 * Creates login-floor holders that share the provider's loginStatus as their loading value and
 * forward each login event from the bound view model to showLogin.
 */
package com.welteria.module.wishlist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.livedata.EventObserver
import app.feature.config.ViewHolderCreator
import app.wishlist.binding.LoginFloorBinding
import com.welteria.module.wishlist.vm.LoginFloorViewModel

class LoginFloorProvider(
    private val lifecycleOwner: LifecycleOwner,
    private val loginStatus: LiveData<Boolean>,
    private val showLogin: (Unit) -> Unit
) : ViewHolderCreator<LoginFloorProvider.Holder> {
    inner class Holder(override val binding: LoginFloorBinding)
        : DataBindingViewHolder<LoginFloorViewModel>(binding) {

        init {
            // Set once per holder, not per bind, because every row shows the same provider-wide
            // status.
            binding.loading = loginStatus
        }

        override fun onBind(data: LoginFloorViewModel?) {
            // Reads the old view model before it is replaced, so a recycled holder stops calling
            // showLogin for a row it no longer shows.
            binding.viewModel?.login?.removeObservers(lifecycleOwner)
            data?.login?.observe(lifecycleOwner, EventObserver {
                showLogin.invoke(it)
            })

            binding.viewModel = data
        }
    }

    override fun create(parent: ViewGroup): Holder {
        return Holder(
            LoginFloorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
