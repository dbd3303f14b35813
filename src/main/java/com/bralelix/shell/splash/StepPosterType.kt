/*
 * Identifies the splash poster steps; SplashManager moves from WELCOME to NOTIFYME.
 */
package com.bralelix.shell.splash

enum class StepPosterType {
    WELCOME,
    NOTIFYME
}
