/*
 * Process-wide map of auth callbacks keyed by the request id as a string. Each operation locks on
 * the companion's class, so register, unregister and lookup never overlap. Registering an id that
 * is already present replaces the earlier callback.
 */
package app.sns.login.callback

import java.util.HashMap

class CallbackRegistry {
    companion object {
        private val callbacks = HashMap<String, AuthCallback>()

        fun register(requestId: Long, callback: AuthCallback) {
            synchronized(javaClass) {
                this.callbacks[requestId.toString()] = callback
            }
        }

        fun unregister(requestId: Long) {
            synchronized(javaClass) {
                this.callbacks.remove(requestId.toString())
            }
        }

        fun get2(requestId: Long): AuthCallback? {
            synchronized(javaClass) {
                return callbacks[requestId.toString()]
            }
        }
    }
}
