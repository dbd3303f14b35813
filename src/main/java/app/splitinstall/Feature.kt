/*
 * Data record for a feature, where title defaults to name and the other fields are optional.
 */
package app.splitinstall

import android.content.ComponentName

data class Feature2(
		val name: String,
		val title: String = name,
		val components: List<ComponentName>? = null,
		val commands: List<String>? = null,
		val featureModule: String? = null
)
