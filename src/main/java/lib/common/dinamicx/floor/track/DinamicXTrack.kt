package lib.common.dinamicx.floor.track

import app.util.Logger
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * Tracks a template delegate's template life: which templates a page misses, which it downloads
 * and which downloads finished.
 */
class DinamicXTrack : PelriToAdapterDelegate.DelegateCallback {

    override fun onDownloadRequired(templates: List<DXTemplateItem>) {
        // Logs each template as name@version, separated by ", ".
        Logger.info(TAG, "download ${templates.joinToString { "${it.name}@${it.version}" }}")
    }

    override fun onTemplateMissing(item: DXTemplateItem?) {
        // A null item logs "missing null@null" instead of throwing.
        Logger.info(TAG, "missing ${item?.name}@${item?.version}")
    }

    override fun onNotificationListener(result: DXNotificationResult) {
        // A null finished list logs "finished null".
        Logger.info(TAG, "finished ${result.finishedTemplateItems?.joinToString { it.name }}")
    }

    companion object {
        private const val TAG = "DinamicXTrack"
    }
}
