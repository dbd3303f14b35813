/*
 * Builds view models that need the hosting Activity. GooglePayViewModel gets the application and a
 * GooglePayHelper bound to the activity, and PayPalLauncher gets the activity itself.
 */
package app.callback

import android.app.Activity

import app.paypal.PayPalLauncher

import com.alibaba.global.payment.googlepay.GooglePayHelper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val activity: Activity):ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {


        if(modelClass == GooglePayViewModel::class.java){
            return GooglePayViewModel(
                activity.application,
                GooglePayHelper(activity)
            ) as T
        }

        if(modelClass == PayPalLauncher::class.java){
            return PayPalLauncher(activity) as T
        }

        // Any other class must have a public no-argument constructor, since it is created by
        // reflection.
        return modelClass.newInstance()
    }
}
