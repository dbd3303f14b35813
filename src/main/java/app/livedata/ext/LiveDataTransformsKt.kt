/*
 * Extension functions letting LiveData map and switchMap take Kotlin lambdas, adapted through
 * FunctionMapper for Transformations.
 */
package app.livedata.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

fun <X, Y> LiveData<X>.map(body: (X) -> Y): LiveData<Y> {
	return Transformations.map(this, FunctionMapper(body))
}

fun <X, Y> LiveData<X>.switchMap(body: (X) -> LiveData<Y>): LiveData<Y> {
	return Transformations.switchMap(this, FunctionMapper(body))
}
