/*
 * Declares the auto-login network call as a BaseNetScene that yields LoginResult; by default it
 * sends a POST to the autoLogin API, version 1.0.
 */
package app.user.login

import app.api.netscene.BaseNetScene
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult

internal class AutoLoginRequest @JvmOverloads constructor(
    apiKey: String? = "mtop.fx.user.login.autoLogin",
    apiName: String? = "mtop.fx.user.login.autoLogin",
    apiVersion: String? = "1.0",
    method: String? = "POST"
) : BaseNetScene<LoginResult>(
    apiKey,
    apiName,
    apiVersion,
    method
)
