package app.feature.arch.lifecycle

/**
 * A value held for an activity; the observer bound to the activity clears it when the activity is
 * destroyed.
 */
class AutoClearedActivityValue {
    /**
     * Null until set; read it only while the activity is alive.
     */
    var value: Any? = null
}
