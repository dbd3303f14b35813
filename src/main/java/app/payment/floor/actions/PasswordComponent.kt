/*
 * Encrypts a password entered for payment and hands it to the backing component, or records a
 * cancel, then posts an Event wrapping this component on its LiveData. Field data parsed from the
 * component supplies the RSA public key and the salt used for encryption.
 */
package app.payment.floor.actions

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.FloorViewModel
import app.payment.request.Base64Utils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.util.RsaUtil
import com.alibaba.global.payment.ui.pojo.VerifyPasswordFieldData
import com.taobao.android.ultron.common.model.IDMComponent
import java.nio.charset.Charset

class PasswordComponent(component: IDMComponent, floorName: String) : FloorViewModel(component, floorName), FloorAmountLive {
    private var component: IDMComponent = component
    private val resultEvents: MutableLiveData<Event<UltronFloorViewModel>> = MutableLiveData()
    private val actionPay = "PAY"
    private val actionCancel = "CANCEL"
    private val actionKey = "action"
    /**
     * Null when the component's fields fail to parse. submitPassword then returns without writing
     * anything or posting an event.
     */
    private val verifyPasswordFieldData = runCatching { JSON.parseObject(component.fields.toString(), VerifyPasswordFieldData::class.java) }.getOrNull()

    fun getVerifyPasswordFieldData(): VerifyPasswordFieldData? {
        return verifyPasswordFieldData
    }

    fun isInputPresent(): Boolean {
        cancel()
        return true
    }

    fun cancel() {
        component.record()
        component.writeFields(actionKey, actionCancel)
        observeAmount().postValue(Event(this))
    }

    fun submitPassword(password: String?) {
        val verifyData = verifyPasswordFieldData ?: return
        component.record()
        val key = verifyData.rsaPublicKey
        val salt = verifyData.salt ?: ""
        // The salt is prepended to the plain password before encryption, e.g. salt "x9" and
        // password "1234" give "x91234". A null salt or null password contributes nothing.
        val cryptText = "$salt${password ?: ""}"
        var encryptPass = ""
        try {
            val charset = Charset.forName("utf-8")
            // The result is Base64-encoded without line breaks. A null result also leaves
            // encryptPass empty.
            val data = RsaUtil.encryptInBlocks(cryptText.toByteArray(charset), key)
            if (data != null) {
                encryptPass = Base64Utils.encodeBase64(data, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            // the password stays empty when encryption fails
        }
        component.writeFields("password", encryptPass)
        component.writeFields(actionKey, actionPay)
        observeAmount().postValue(Event(this))
    }

    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> = resultEvents
}
