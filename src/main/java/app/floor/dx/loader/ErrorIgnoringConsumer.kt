package app.floor.dx.loader

import j.a.y.g_2

/**
 * Used as the error handler so a failing async cache read does not reach an unhandled-error path;
 * the failure is dropped and the network result still follows.
 */
object ErrorIgnoringConsumer : g_2<Throwable> {
    override fun accept(t: Throwable) {}
}
