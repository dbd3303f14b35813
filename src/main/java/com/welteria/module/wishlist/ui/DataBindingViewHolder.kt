/*
 * Binds a floor through data binding, giving the binding its lifecycle owner first and flushing
 * its pending bindings afterwards.
 */
package com.welteria.module.wishlist.ui

import androidx.databinding.ViewDataBinding
import app.feature.floor.Floor
import com.alibaba.global.floorcontainer.support.ViewHolderFactory

abstract class DataBindingViewHolder<T: Floor> (
    open val binding: ViewDataBinding)
    : ViewHolderFactory.Holder<T>(binding.root) {
    /**
     * The owner must be set before binding so bound LiveData is observed. executePendingBindings
     * applies the changes right away.
     */
    override fun bind(data: Floor?, position: Int, payloads: List<Any>?) {
        binding.setLifecycleOwner(owner)
        super.bind(data, position, payloads)
        binding.executePendingBindings()
    }
}
