/*
 * Opens an image preview with a start position and images through an ActivityResultRegistry, and
 * passes the Int position returned to the supplied callback. The launcher is a lateinit set in
 * onCreate, so launchPreview must not run before the owner is created.
 */
package com.welteria.preview

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.preview.PreviewImageContract
import com.welteria.preview.adapter.PreviewImages

class PreviewImageObservable(private val registry: ActivityResultRegistry,
                             private val handlePreviewResult: (resultPos: Int) -> Unit)
    : DefaultLifecycleObserver {

    private lateinit var getContent: ActivityResultLauncher<Pair<Int/*pos*/, PreviewImages/*images*/>?>

    fun launchPreview(pos: Int, images: PreviewImages, options: ActivityOptionsCompat?) {
        getContent.launch(Pair(pos, images), options)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Registered under the fixed key "previewImg"; each result from the contract is forwarded
        // unchanged to handlePreviewResult.
        getContent = registry.register("previewImg", PreviewImageContract(),
                ActivityResultCallback { pos ->
                    handlePreviewResult(pos)
                })
    }
}
