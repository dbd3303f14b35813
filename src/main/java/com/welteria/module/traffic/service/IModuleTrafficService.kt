/*
 * An abstract ServiceLocator contract for the traffic module: start deep-link handling and read
 * the short-link uid.
 */
package com.welteria.module.traffic.service

import app.service.ServiceLocator

abstract class IModuleTrafficService : ServiceLocator() {
    /**
     * 初始化deeplink
     */
    abstract fun initTraffic()

    /**
     * 获取分享短链上报的uid
     */
    abstract fun getShortLinkUid(): String?
}
