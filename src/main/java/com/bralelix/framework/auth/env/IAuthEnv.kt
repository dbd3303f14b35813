package com.bralelix.framework.auth.env

import app.env.BaseProvider

/**
 * Sign-in state, as a provider of the registry.
 */
interface IAuthEnv : BaseProvider {
    /**
     * Spelled isLogined; implementations must keep that exact name to override it.
     */
    fun isLogined(): Boolean
}
