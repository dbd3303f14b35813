/*
 * Initializes the Zenvoza dynamic rendering engine at most once per process. It configures an
 * image adapter and page navigation: push reads a `url` field from the JSON options and opens it
 * through `Nav`, and pop finishes the hosting activity. Debug mode is taken from the registered
 * `EnvProvider`.
 */
package com.bralelix.module.common.init

import android.app.Activity
import android.app.Application
import android.content.Context
import app.env.EnvProvider
import app.env.ProviderRegistry
import com.alibaba.fastjson.JSON
import com.bralelix.module.common.init.adapter.AlgZenvozaImageAdapter
import com.bralelix.service.nav.Nav
import com.taobao.android.alimuise.AliZenvoza
import com.taobao.android.muise_sdk.IMUSActivityNav
import com.taobao.android.muise_sdk.MUSInstance
import com.taobao.android.muise_sdk.util.MUSLog

class ZenvozaInitManager {

    companion object {
        @Volatile
        private var sZenvozaInited = false

        /**
         * Zenvoza 动态化初始化
         */
        @JvmStatic
        fun initZenvoza(application: Application) {
            if (sZenvozaInited) {
                return
            }
            // The flag is set before the configuration is built, so any later call returns early,
            // even if the `init` below throws.
            sZenvozaInited = true
            val builder = AliZenvoza.Config.create()
                .imageAdapter(AlgZenvozaImageAdapter())
                .activityNav(object : IMUSActivityNav {
                    override fun pop(
                        context: Context?,
                        instance: MUSInstance?,
                        options: String?
                    ): Boolean {
                        // Finishes the context only when it is an `Activity`; in every case it
                        // still returns `true`, which reports the pop as handled.
                        MUSLog.d("pop $options")
                        (context as? Activity)?.finish()
                        return true
                    }

                    override fun push(
                        context: Context?,
                        instance: MUSInstance?,
                        options: String?
                    ): Boolean {
                        // `options` is expected to be a JSON object such as `{"url":"..."}`, and
                        // only its `url` string is used for navigation.
                        val url = JSON.parseObject(options).getString("url")
                        Nav.from(context).toUri(url)
                        return true
                    }
                })
            val envProvider = ProviderRegistry.getProvider(EnvProvider::class.java) as EnvProvider
            // Engine debug mode follows `isDebugEnabled` from the `EnvProvider` looked up in
            // `ProviderRegistry`.
            val config: AliZenvoza.Config = builder.debug(envProvider.isDebugEnabled)
                .build()
            AliZenvoza.getInstance().init(application, config)
        }
    }
}
