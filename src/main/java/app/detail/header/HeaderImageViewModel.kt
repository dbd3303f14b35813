/*
 * Turns a header-image component's fields into display data: a product id, image URLs parsed from
 * a JSON string, and a width and height taken from the screen size. Initializers run in
 * declaration order, so items must stay below imageUrls. A parse failure leaves imageUrls null and
 * items empty.
 */
package app.detail.header

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import app.info.DeviceInfo

class HeaderImageViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component) {

    val productId = component.getFields()?.getString("productId")

    val imageUrls = kotlin.runCatching {
        JSON.parseObject(component.getFields()?.getString("imgList"), ImageListTypeRef())
    }.getOrNull()

    val imageSize = computeImageSize(component.getFields())
    val imageWidth = imageSize.first
    val imageHeight = imageSize.second

    val items  = ArrayList<ImageItem>().apply {
        // Every item gets a null targetUrl; only the image URL comes from the data.
        imageUrls?.forEach { add(ImageItem(it, null)) }
    }

    /**
     * With showLongImage "true", a 1080x2340 portrait screen gives 1080x810 and a 2340x1080
     * landscape screen gives 1440x1080. Otherwise both sides take the shorter screen side,
     * 1080x1080.
     */
    fun computeImageSize(fields: JSONObject?): Pair<Int, Int> {

        var imageWidth = DeviceInfo.getScreenWidth()
        var imageHeight =  DeviceInfo.getScreenHeight()

        val pair: Pair<Int, Int> = if ("true" == fields?.getString("showLongImage")) {
            // img 4:3
            if (imageHeight <= imageWidth) {
                imageWidth = (imageHeight * 4f / 3).toInt()
            } else {
                imageHeight = (imageWidth * 3f / 4).toInt()
            }
            // The pair is returned as width to height.
            imageWidth to imageHeight

        } else {
            val side = imageHeight.coerceAtMost(imageWidth)
            side to side
        }
        return pair
    }

    data class ImageItem(val imgUrl: String?, val targetUrl: String?)

    class ImageListTypeRef : TypeReference<ArrayList<String>>()
}
