/*
 * Describes one install request for feature modules or languages. newBuilder() returns a Builder
 * that collects modules, a listener and a fallback language, and build() hands that builder to the
 * private constructor, which reads its values. The request also carries a DownloadProgress, a
 * session id and an accepted flag.
 */
package app.splitinstall

import kotlin.jvm.JvmStatic

class SplitInstallRequest private constructor(builder: Builder) {
	companion object {
		@JvmStatic
		fun newBuilder(): Builder = Builder()
	}

	class Builder internal constructor() {
		val moduleNames: MutableList<String> = ArrayList()
		val languages: MutableList<String> = ArrayList()


		var fallbackLanguage: String? = null
			private set

		var isInstantInstall: Boolean = false
			private set

		var listener: SplitInstallListener? = null
			private set

		var isSplitsEnabled: Boolean = false
			private set

		fun addModule(feature: String): Builder {
			moduleNames.add(feature)
			return this
		}

		fun build(): SplitInstallRequest =
				SplitInstallRequest(this)

		fun setListener(listener: SplitInstallListener): Builder {
			this.listener = listener
			return this
		}


		fun setFallbackLanguage(fallbackLanguage: String?): Builder =
				this.apply { this.fallbackLanguage = fallbackLanguage }
	}

	/**
	 * Returns each module name or language code to be installed.
	 */
	val moduleNames: List<String> = builder.moduleNames
	/**
	 * Both lists are the builder's own instances, so edits made to the builder after build() also
	 * show up here.
	 */
	val languages: List<String> = builder.languages
	val isInstantInstall = builder.isInstantInstall
	val isSplitsEnabled = builder.isSplitsEnabled
	val listener = builder.listener
	val fallbackLanguage = builder.fallbackLanguage

	/**
	 * Named from targetName, whose getter only reads the lists, which are already set above.
	 */
	val progress = DownloadProgress(targetName, isSplitsEnabled, fallbackLanguage)

	var sessionId: Int = -1
		set(value) {
			if (field != value) field = value
		}
	var isAccepted: Boolean = false
		private set

	/**
	 * One entry yields that name, for example "maps"; otherwise the list's toString() is used, for
	 * example "[a, b]" or "[]".
	 */
	val targetName
		get() = (if (moduleNames.isNotEmpty()) moduleNames else languages).run {
			if (size == 1) get(0)
			else toString()
		}

	/**
	 * Runs after progress has been created, so a request that mixes modules and languages fails
	 * only at this point.
	 */
	init {
		if (moduleNames.isNotEmpty() &&
			languages.isNotEmpty())
			throw IllegalArgumentException(
					"Installation of features and languages in one session is not " +
							"supported yet! "
			)
	}


	fun onFailure(e: Exception?) {}

	fun setAccepted(accepted: Boolean) {
		isAccepted = accepted
	}
}
