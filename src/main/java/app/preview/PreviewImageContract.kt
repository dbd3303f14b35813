/*
 * Launches ProductPicPreviewActivity with a start position and an image set, and reads back the
 * position that the activity returns when it finishes with RESULT_OK.
 */
package app.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.welteria.preview.ProductPicPreviewActivity
import com.welteria.preview.adapter.PreviewImages

class PreviewImageContract : ActivityResultContract<Pair<Int,PreviewImages>?, Int> (){
    override fun createIntent(context: Context, input: Pair<Int, PreviewImages>?): Intent =
            Intent(context, ProductPicPreviewActivity::class.java)
                    .apply {
                        input?.run {
                            putExtra("pos",first)
                        }
                        // The "images" extra is put even when input is null, in which case no
                        // "pos" extra is added.
                        putExtra("images",input?.second)
                    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int =
            if (resultCode== Activity.RESULT_OK)
                /**
                 * Any result other than RESULT_OK, a null intent or a missing "pos" extra all give
                 * -1.
                 */
                intent?.getIntExtra("pos",-1) ?: -1
            else -1
}
