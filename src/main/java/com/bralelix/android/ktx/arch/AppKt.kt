/*
 * Extension helpers that return lazy delegates, which resolve a ViewModel through
 * ViewModelProviders on first read, optionally with a custom factory.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import kotlin.LazyThreadSafetyMode

/**
 * NONE skips locking, so the delegate should be read from one thread; concurrent first reads could
 * run init more than once.
 */
inline fun <T> lazyNone(noinline init: () -> T) = lazy(LazyThreadSafetyMode.NONE, init)

inline fun <reified VM : ViewModel> Fragment.lazyViewModelProvider() =
    lazyNone { ViewModelProviders.of(this).get(VM::class.java) }

inline fun <reified VM : ViewModel> FragmentActivity.lazyViewModelProvider() =
    lazyNone { ViewModelProviders.of(this).get(VM::class.java) }

/**
 * The factory is consulted only when the owner's store holds no instance of VM yet; an existing
 * instance is returned as is.
 */
inline fun <reified VM : ViewModel> Fragment.lazyViewModelProvider(provider: ViewModelProvider.Factory) =
    lazyNone { ViewModelProviders.of(this, provider).get(VM::class.java) }

inline fun <reified VM : ViewModel> FragmentActivity.lazyViewModelProvider(provider: ViewModelProvider.Factory) =
    lazyNone { ViewModelProviders.of(this, provider).get(VM::class.java) }

// The view model is scoped to the hosting activity, not to the fragment
inline fun <reified VM : ViewModel> Fragment.requireActivityLazyViewModelProvider() =
    lazyNone { ViewModelProviders.of(requireActivity()).get(VM::class.java) }
