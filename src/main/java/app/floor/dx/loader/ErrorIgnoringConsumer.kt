/*
 * Accepts any Throwable and discards it without logging or rethrowing.
 */
package app.floor.dx.loader

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
