/*
 * Maps status reports from a PagingRequestHelper into a NetworkState stream for one request type,
 * or for all types when the type is null. networkStateOf registers a listener that sends each
 * report through dispatchReport. dispatchReport picks running, success or error and posts it to a
 * DistinctMutableLiveData, so repeated states are dropped. getErrorMessage and getError pull the
 * failure details for the error case.
 */
package app.paging

import app.data.resource.NetworkState
import app.livedata.DistinctMutableLiveData
import com.alibaba.arch.paging.PagingRequestHelper
import com.alibaba.arch.paging.PagingRequestHelper.RequestType
import com.alibaba.arch.paging.PagingRequestHelper.Status
import com.alibaba.arch.paging.PagingRequestHelper.StatusReport
import androidx.lifecycle.MutableLiveData

fun PagingRequestHelper.networkStateOf(
    type: RequestType?
): MutableLiveData<NetworkState> {
    val liveData: DistinctMutableLiveData<NetworkState> = DistinctMutableLiveData()
    this.addListener { report ->
        dispatchReport(type, liveData, report)
    }
    return liveData
}

/**
 * Posts the network state of the given request type from a status report.
 */
fun dispatchReport(
    type: RequestType?,
    liveData: DistinctMutableLiveData<NetworkState>,
    report: StatusReport
) {
    // A null type yields a null status, which selects the combined branch below.
    val status: Status? = when (type) {
        null -> null
        RequestType.INITIAL -> report.initial
        RequestType.BEFORE -> report.before
        RequestType.AFTER -> report.after
    }

    when {
        status == Status.RUNNING -> {
            liveData.postValue(NetworkState.running())
        }

        status == Status.SUCCESS -> {
            liveData.postValue(NetworkState.success())
        }

        status == Status.FAILED -> {
            val errorMessage = getErrorMessage(report, type)
            liveData.postValue(
                NetworkState.error(
                    errorMessage, getError(report, type)
                )
            )
        }

        status == null -> {
            // Running outranks errors: if INITIAL failed while AFTER is running, running is
            // posted.
            if (report.hasRunning()) {
                liveData.postValue(NetworkState.running())
            } else if (report.hasError()) {
                val errorMessage = getErrorMessage(report, type)
                liveData.postValue(
                    NetworkState.error(
                        errorMessage, getError(report, type)
                    )
                )
            } else {
                liveData.postValue(NetworkState.success())
            }
        }
    }
}

fun getErrorMessage(
    report: StatusReport,
    type: RequestType?
): String? {
    return if (type == null) {
        // Takes the first request type that has an error message; null if none has one.
        RequestType.values().mapNotNull { report.getErrorFor(it)?.message }.firstOrNull()
    } else {
        // Null when a failed type carries no error message, so an error state is posted without a
        // message.
        report.getErrorFor(type)?.message
    }
}


fun getError(
    report: StatusReport,
    type: RequestType?
): Throwable {
    return if (type == null) {
        // Takes the error of the first type in enum order that has one; first() throws if none
        // has, so callers reach here only on FAILED or hasError().
        RequestType.values().mapNotNull { report.getErrorFor(it) }.first()
    } else {
        // A given type without an error throws IllegalStateException.
        report.getErrorFor(type) ?: error("Null error when getException for $type of $report")
    }
}
