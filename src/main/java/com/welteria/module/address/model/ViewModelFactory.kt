/*
 * Supplies AddressViewModel instances to ViewModelProvider, each built around the repository this
 * factory was created with.
 */
package com.welteria.module.address.model

import android.content.Context
import address.remote.AddressRemoteResource
import address.remote.AddressRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welteria.module.address.repos.AddressLocalDataSource

class ViewModelFactory private constructor(private val addressRepository: AddressRepository) :
  ViewModelProvider.NewInstanceFactory() {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Accepts AddressViewModel or any superclass of it; any other class throws.
    if(modelClass.isAssignableFrom(AddressViewModel::class.java)) {
      @Suppress("UNCHECKED_CAST")
      return AddressViewModel(addressRepository) as T
    }

    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
  }

  companion object {
    /**
     * Creates a new factory and repository on each call rather than reusing one; the context goes
     * only to the local data source.
     */
    fun getInstance(context: Context) : ViewModelFactory {
      return  ViewModelFactory(
          AddressRepository(
              AddressRemoteResource(),
              AddressLocalDataSource(context)
          )
      )


    }
  }
}
