package app.info

import app.env.AppInfoProvider
import app.env.ProviderRegistry

/**
 * Process-wide app facts.
 */
object Globals {
    object Channel {
        /**
         * The distribution channel id (ttid) the app info provider gives, or "" before there is one.
         */
        @JvmStatic
        fun getTTID(): String {
            return ProviderRegistry.getProvider(AppInfoProvider::class.java)?.channel ?: ""
        }

        /**
         * The channel key the app info provider gives, or "" before there is one.
         */
        @JvmStatic
        fun getMainChannel(): String {
            return ProviderRegistry.getProvider(AppInfoProvider::class.java)?.channelKey ?: ""
        }
    }

    object Package {
        /**
         * The installed package's version name, or "" when the package gives none.
         */
        @JvmStatic
        fun getVersionName(): String {
            // The elvis keeps the result non-null, so Java callers never get null here.
            return AppVersion.getVersionName() ?: ""
        }
    }
}
