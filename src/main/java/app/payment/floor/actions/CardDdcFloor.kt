/*
 * Floor for a cardDDC component whose behaviour depends on its position text. Outside the confirm
 * position, it posts itself on the status live data as soon as it is built. At confirm it waits
 * for track, which writes an identity value into the fields and posts itself only when
 * applyCachedRequestId on the activity-scoped FloorViewModel session returns false. In other
 * positions, track only makes that call.
 */
package app.payment.floor.actions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.ViewModelProviders
import app.livedata.Event
import app.payment.floor.model.FloorStatusLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorTrackHandler
import floor.callback.FloorViewModel
import floor.parse.UltronFloorViewModel
import ultron.data.positionText

class CardDdcFloor(data: IDMComponent, floorName: String) : BaseFloorComponent(data, floorName), FloorTrackHandler, FloorStatusLive {

    private val floorLiveData = androidx.lifecycle.MutableLiveData<Event<UltronFloorViewModel>>()

    init {
       when (positionText(data)) {
           "confirm" -> {
               // do nothing
           }
           else -> {
               observeStatus().postValue(Event(this))
           }
       }
    }

    override fun observeStatus(): androidx.lifecycle.MutableLiveData<Event<UltronFloorViewModel>> {
        return floorLiveData
    }

    override fun track(context: Context, paymentData: Map<String, *>) {
        // A context that is not a FragmentActivity makes track do nothing, because the
        // activity-scoped view model can't be reached.
        val activity = context as? FragmentActivity ?: return
        when (positionText(data)) {
            "confirm" -> {
                // get current floor data in payment data
                var identityValue = paymentData["tempToken"] as? String
                // tempToken from the payment data wins, and the component's own identityValue
                // field is the fallback.
                if (identityValue == null) {
                    identityValue = data.fields["identityValue"] as? String
                }
                // For a null or empty value, nothing is written, registered or posted.
                if (identityValue != null && identityValue.isNotEmpty()) {
                    data.writeFields("identityValue", identityValue)
                    val addResult = ViewModelProviders.of(activity).get(FloorViewModel::class.java).session.applyCachedRequestId(this)
                    if (!addResult) {
                        // post floor data to live data
                        observeStatus().postValue(Event(this))
                    }
                }
            }
            else -> {
                // register self
                ViewModelProviders.of(activity).get(FloorViewModel::class.java).session.applyCachedRequestId(this)
            }
        }

    }


}
