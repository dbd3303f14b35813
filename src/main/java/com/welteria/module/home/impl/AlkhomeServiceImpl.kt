/*
 * Implements the home module service with an initializer that does nothing.
 */
package com.welteria.module.home.impl

import android.app.Application
import com.welvador.module.home.service.IAlkhomeService

/**
 * Home模块服务接口实现类
 * */

class AlkhomeServiceImpl : IAlkhomeService() {
    override fun init(app: Application?) {

    }
}
