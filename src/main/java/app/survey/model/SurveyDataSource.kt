/*
 * Serves a fixed list of floors as a FloorDataSource, with no loading of its own.
 */
package app.survey.model

import androidx.lifecycle.LiveData
import app.data.resource.NetworkState
import app.feature.floor.Floor
import app.feature.floor.FloorDataSource
import androidx.lifecycle.MutableLiveData

class SurveyDataSource(val data: List<Floor>) : FloorDataSource {

    override fun refresh() {

    }

    /**
     * Each getter builds a new LiveData per call and posts its value, so the value arrives later
     * on the main thread rather than being readable at once; the state stays running and both
     * sticky lists are empty.
     */
    override fun getState(): LiveData<NetworkState> {
        return MutableLiveData<NetworkState>().apply {
            this.postValue(NetworkState.running)
        }
    }

    override fun getTopSticky(): LiveData<List<Floor>> {
        return MutableLiveData<List<Floor>>().apply {
            this.postValue(listOf())
        }
    }

    override fun getBottomSticky(): LiveData<List<Floor>> {
        return MutableLiveData<List<Floor>>().apply {
            this.postValue(listOf())
        }
    }

    override fun getFloorList(): LiveData<List<Floor>> {
        return MutableLiveData<List<Floor>>().apply {
            this.postValue(data)
        }
    }
}
