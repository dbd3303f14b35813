package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.livedata.DistinctLiveData

object TransformationsExt {

    /**
     *
     *
     * Returns a [LiveData] mapping the input [s] by applying
     * [update] to each value set on {@code s}.
     * A null result is not set on the returned LiveData when [ignoreNull] is true.
     *

     * @param s an [LiveData] to map from
     *
     * @param ignoreNull whether a null result is skipped
     *
     * @param distinct whether the returned LiveData is a [DistinctLiveData]
     *
     * @param update a function to apply to each value set on {@code s}
     *
     * @param T               the new output type for [androidx.lifecycle.LiveData]
     *
     * @return a LiveData mapping the input LiveData by the given function
     *
     */
    fun <S, T> mapExt(s: LiveData<S>,
                      ignoreNull: Boolean = false,
                      distinct: Boolean = false,
                      update: (S?) -> T): LiveData<T> {

        // With distinct set, the result is a DistinctLiveData, so equal consecutive results may
        // not reach observers; otherwise every emitted result is set, even when it equals the
        // previous one.
        val res: MediatorLiveData<T> = if (distinct) DistinctLiveData<T>() else MediatorLiveData<T>()
        // MediatorLiveData only observes its sources while it has active observers, so update runs
        // lazily and not at all until something observes the result.
        res.addSource(s) {
            val result: T = update(it)
            // A null result is dropped only when ignoreNull is true; a non-null result is always
            // set, and with ignoreNull false a null is set like any other value.
            if (result != null || !ignoreNull) {
                res.value = result
            }
        }
        return res
    }

    /**
     *
     *
     * Returns a [LiveData] mapping the sources by applying
     * [update] to the latest values of {@code s1} and {@code s2} each time one of them changes.
     * A null result is not set on the returned LiveData when [ignoreNull] is true.
     *

     * @param s1 1st LiveData source
     * @param s2 2nd LiveData source

     * @param ignoreNull whether a null result is skipped
     * @param distinct whether the returned LiveData is a [DistinctLiveData]
     * @param update a function to apply to the latest values of {@code s1} and {@code s2}
     *
     * @param S1              the type of data received by 1st LiveData
     * @param S2              the type of data received by 2nd LiveData
     * @param T               the new output type for [androidx.lifecycle.LiveData]
     *
     * @return a LiveData mapping merged LiveData by the given function
     *
     */
    fun <S1, S2, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>,
                           ignoreNull: Boolean = false,
                           distinct: Boolean = false,
                           update: (S1?, S2?) -> T): LiveData<T> {
        // The latest values live in these captured locals; each starts as null, so update sees
        // null for any source that has not emitted yet.
        var d1: S1? = null
        var d2: S2? = null
        val res: MediatorLiveData<T> = if (distinct) DistinctLiveData<T>() else MediatorLiveData<T>()
        // Shared by all source callbacks so every change recomputes from the full set of latest
        // values.
        val updateWrapper = {
            val result: T = update(d1, d2)
            if (result != null || !ignoreNull) {
                res.value = result
            }
        }
        // Each callback stores its own value before recomputing; swapping these two steps would
        // pass the stale value to update.
        res.addSource(s1) {
            d1 = it
            updateWrapper()
        }
        res.addSource(s2) {
            d2 = it
            updateWrapper()
        }
        return res
    }

    /**
     *
     *
     * Returns a [LiveData] mapping the sources by applying
     * [update] to the latest values of {@code s1}, {@code s2} and {@code s3} each time one of them changes.
     * The computed result is set on the returned LiveData unless it is null
     * and [ignoreNull] is true.
     *

     * @param s1 1st LiveData source
     * @param s2 2nd LiveData source
     * @param s3 3rd LiveData source

     * @param ignoreNull whether a null result is skipped
     * @param distinct whether the returned LiveData is a [DistinctLiveData]
     * @param update a function to apply to the latest values of the source LiveDatas
     *
     * @param T               the new output type for [androidx.lifecycle.LiveData]
     *
     * @return a LiveData mapping merged LiveData by the given function
     *
     */
    fun <S1, S2, S3, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>,
                               ignoreNull: Boolean = false,
                               distinct: Boolean = false,
                               update: (S1?, S2?, S3?) -> T): LiveData<T> {
        // Same scheme as the two-source version: null until a source first emits, then its latest
        // value.
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        val res: MediatorLiveData<T> = if (distinct) DistinctLiveData<T>() else MediatorLiveData<T>()
        val updateWrapper = {
            val result: T = update(d1, d2, d3)
            if (result != null || !ignoreNull) {
                res.value = result
            }
        }
        // If several sources already hold values when the result becomes active, update runs once
        // per source, and the early calls see null for sources not yet delivered.
        res.addSource(s1) {
            d1 = it
            updateWrapper()
        }
        res.addSource(s2) {
            d2 = it
            updateWrapper()
        }
        res.addSource(s3) {
            d3 = it
            updateWrapper()
        }
        return res
    }

    /**
     *
     *
     * Returns a [LiveData] mapping the sources by applying
     * [update] to the latest values of {@code s1}, {@code s2}, {@code s3} and {@code s4} each time one of them changes.
     * The computed result is set on the returned LiveData unless it is null
     * and [ignoreNull] is true.
     *

     * @param s1 1st LiveData source
     * @param s2 2nd LiveData source
     * @param s3 3rd LiveData source
     * @param s4 4th LiveData source

     * @param ignoreNull whether a null result is skipped
     * @param distinct whether the returned LiveData is a [DistinctLiveData]
     * @param update a function to apply to the latest values of the source LiveDatas
     *
     * @param T               the new output type for [androidx.lifecycle.LiveData]
     *
     * @return a LiveData mapping merged LiveData by the given function
     */
    fun <S1, S2, S3, S4, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, s4: LiveData<S4>,
                                   ignoreNull: Boolean = false,
                                   distinct: Boolean = false,
                                   update: (S1?, S2?, S3?, S4?) -> T): LiveData<T> {
        // Each source keeps only its most recent value; older values are overwritten, never
        // queued.
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        var d4: S4? = null
        val res: MediatorLiveData<T> = if (distinct) DistinctLiveData<T>() else MediatorLiveData<T>()
        val updateWrapper = {
            val result: T = update(d1, d2, d3, d4)
            if (result != null || !ignoreNull) {
                res.value = result
            }
        }
        // With four sources and one emission from each, update runs four times, so it should
        // tolerate partial, null-filled input.
        res.addSource(s1) {
            d1 = it
            updateWrapper()
        }
        res.addSource(s2) {
            d2 = it
            updateWrapper()
        }
        res.addSource(s3) {
            d3 = it
            updateWrapper()
        }
        res.addSource(s4) {
            d4 = it
            updateWrapper()
        }
        return res
    }


}
