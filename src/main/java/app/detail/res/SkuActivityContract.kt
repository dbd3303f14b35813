/*
 * Starts the SKU picker screen with the given extras and reads its answer back. The answer is a
 * SKUInfo under "selectedSkuInfoBean" when the screen ends with RESULT_OK, and null otherwise.
 */
package app.detail.res

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.pelbetra.detail.sku.ProductSKUActivity
import com.pelbetra.detail.sku.data.model.SKUInfo
import java.io.Serializable

class SkuActivityContract : ActivityResultContract<Map<String, Serializable?>, SKUInfo?>() {
    override fun createIntent(context: Context, input: Map<String, Serializable?>): Intent {
        val intent = Intent(context, ProductSKUActivity::class.java)
        // Entries with null values are skipped, so their keys are absent from the Intent rather
        // than stored as null.
        input?.forEach { entry ->
            if (entry.value != null) {
                intent.putExtra(entry.key, entry.value)
            }
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SKUInfo? {
        return when (resultCode) {
            Activity.RESULT_OK -> intent?.getParcelableExtra<SKUInfo>("selectedSkuInfoBean")
            else -> null
        }
    }
}
