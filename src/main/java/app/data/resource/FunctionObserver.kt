/*
 * Adapts a lambda into a LiveData Observer, passing each changed value to it.
 */
package app.data.resource

import androidx.lifecycle.Observer

class FunctionObserver(val function: (Any?) -> Unit): Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }
}
