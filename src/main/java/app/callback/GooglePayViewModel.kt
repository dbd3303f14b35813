/*
 * Drives Google Pay for a screen. checkAvailability asks GooglePayHelper whether paying is
 * possible and publishes the answer through the available LiveData. requestToken opens the payment
 * sheet, converts the returned PaymentData with aeConvert2AghBodyInputModel, and exchanges it
 * through PaymentUtils.sendEncryptedRequest for a token handed to the caller's TokenCallback. Each
 * step is also sent to the optional reporters. The hosting screen passes its activity results to
 * onActivityResult, which hands them to the helper and returns the helper's answer.
 */
package app.callback

import android.app.Application
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.LiveData

import com.alibaba.global.payment.googlepay.GooglePayHelper
import com.alibaba.global.payment.ui.pojo.ExchangeTokenInfoV2
import com.alibaba.global.payment.ui.utils.PaymentUtils
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.wallet.PaymentData

import app.payment.request.CardTokenCallback

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.util.Logger

class GooglePayViewModel(application: Application,
                         private val helper: GooglePayHelper) : AndroidViewModel(application) {

    private val tag = GooglePayViewModel::class.java.simpleName
    /**
     * Starts as false, so observers see "not available" until a query answers true.
     */
    private val availableLiveData = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    val available:LiveData<Boolean> get() = availableLiveData

    /**
     * The query string of the last availability check. If the generator is null on the first call,
     * both values are null and the call returns at once without reporting or querying.
     */
    private var lastQueryJson: String? = null

    interface TokenCallback{
        fun onCancel()
        fun onSuccess(token: String?)
        fun onFail()
    }

    fun checkAvailability(payDataGenerator: PayDataGenerator?,reporter:ResultReporter?) {

        val json = payDataGenerator?.buildQueryAvailableJsonString()

        //避免重复多次查询
        if(lastQueryJson == json){
            return
        }

        lastQueryJson = json
        reporter?.reportChecked()

        // Cleared before the asynchronous query so a true from an earlier query isn't shown while
        // a new one is running.
        availableLiveData.postValue(false)

        // With an empty or null query nothing is sent to the helper, but reportChecked has already
        // run and available stays false.
        if(!TextUtils.isEmpty(json)){

            helper.isReadyToPay(json!!,object:GooglePayHelper.PaymentCallback<Boolean>{
                override fun onSuccess(t: Boolean?) {
                    // A null answer is dropped without a report, leaving the false posted above.
                    t?:return

                    reporter?.apply {
                        if(t){
                            reportAvailable()
                        }else{
                            reportUnavailable()
                        }
                    }

                    availableLiveData.postValue(t)
                }

                override fun onCancel() {
                    reporter?.reportCancel()
                    availableLiveData.postValue(false)
                }

                override fun onError(e: Exception?) {
                    reporter?.reportError()
                    availableLiveData.postValue(false)
                }

            })
        }
    }

    fun requestToken(
        payDataGenerator: PayDataGenerator?,
        requestCode:Int,
        tokenInfo:ExchangeTokenInfoV2?,
        reporter:TokenReporter?,
        callback:TokenCallback) {

        // With a null generator nothing is requested and the callback is never called.
        payDataGenerator?.apply {
            val queryJson = buildQueryTokenJsonString()
            helper.loadPaymentData(queryJson,requestCode,
                object: GooglePayHelper.PaymentCallback<PaymentData>{
                    override fun onSuccess(t: PaymentData) {

                        // Marks the Google step as finished before the token exchange starts.
                        reporter?.onComplete()

                        // The exchange result picks the callback: onSuccess passes the token on,
                        // and onFailure ends in onFail.
                        PaymentUtils.sendEncryptedRequest(t.aeConvert2AghBodyInputModel(), tokenInfo, null,
                            object : CardTokenCallback {
                                override fun onFailure(errorMessage: String?) {
                                    reporter?.onCancel()
                                    callback.onFail()
                                }

                                override fun onSuccess(token: String?) {
                                    reporter?.onLoading()
                                    callback.onSuccess(token)
                                }

                            })

                    }

                    override fun onCancel() {
                        // Closing the sheet is recorded through reporter.onSuccess, which
                        // TokenResultReporter records as a cancel on the Google token event.
                        reporter?.onSuccess()
                        callback.onCancel()
                        Logger.i(tag,"googlePayHelper onCancelListener")
                    }

                    override fun onError(e: Exception?) {

                        if(reporter != null){

                            // If e is not a GooglePayException or carries no status, the code is
                            // -1 and codeString is null.
                            val gEx = e as? GooglePayHelper.GooglePayException

                            val code = gEx?.status?.statusCode ?: -1
                            val codeString = gEx?.status?.statusCode?.let {
                                CommonStatusCodes.getStatusCodeString(it)
                            }

                            reporter.onError(code,codeString)
                        }

                        callback.onFail()
                    }

                })
        }

    }

    /**
     * The Boolean comes straight from the helper's handling of this result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?):Boolean {
        return helper.onActivityResult(requestCode, resultCode, data)
    }
}
