package ultron.data

import android.annotation.SuppressLint
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.payment.floor.model.base.FloorLegacyHandler

@SuppressLint("RestrictedApi")
class CachedLiveData<T>(private val key: String, private val cacheFloor: FloorLegacyHandler) : MutableLiveData<T>() {
    /**
     * Set after the first read or any write, so the floor-map value is restored at most once.
     */
    private var fetched = false
    fun floorMap() = cacheFloor.params

    // On the first read, restore the value cached in the floor map (if any).
    fun getCachedValue(): T? {
        if (!fetched) {
            (floorMap()?.get(key) as T?)?.also {
                // On the main thread the value is set directly; from any other thread it goes
                // through postValue instead.
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    value = it
                } else {
                    postValue(it)
                }
            }
        }
        // Set even when the floor map holds nothing for the key, so a later read never retries the
        // lookup.
        fetched = true
        return super.getValue()
    }


    /**
     * Every value written is also stored in the floor map under key, so a later instance built on
     * the same floor restores it on its first read.
     */
    fun postCachedValue(t: T) {
        fetched = true
        floorMap()?.put(key, t)
        super.postValue(t)
    }

}
