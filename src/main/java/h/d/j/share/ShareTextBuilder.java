/*
 * Builds the text for a share and copies it to the clipboard with a "copied" toast. One source is
 * chosen in priority order: an AE code, then the title/description/short-URL text when the message
 * does not use the new strategy, and otherwise the message's own content.
 */
package h.d.j.share;

import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.message.ShareMessage;

import app.cache.AppConfigCache;
import h.d.j.presenter.ShareConstants2;
import app.share.state.ShareData;
import app.base.AppGlobals;

public class ShareTextBuilder {

    public static void shareContent(
         ShareMessage message,
        ShareData data,
        String shortUrl
    ) {

        String toast = AppGlobals.getAppContext().getResources().getString(ShareConstants2.shareCopiedTip);
        String shareContent = null;

        // With an AE code, shareContent is the bracketed title followed by the code. The code is
        // also saved.
        if (!TextUtils.isEmpty(message.getAeCode())) {

            String title = message.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Example: title "Shoes" with code "X1" gives "【Shoes】#X1#"; an empty title leaves
                // just "#X1#".
                title = "【" + title + "】";
            }
            String aeCode = "#" + message.getAeCode() + "#";

            shareContent = (TextUtils.isEmpty(title) ? "" : title) + aeCode;
            // The code is stored with its surrounding # marks.
            saveShareAeCode(aeCode);
            // An empty toast tells ClipboardHelper to copy without showing any message.
            toast = "";

        } else if (!message.isUseNewStrategy()) {
            // Non-empty parts are joined with newlines and empty ones are skipped, so a title plus
            // a URL gives "title\nurl" with no blank line between them.
            StringBuilder shareTextSb = new StringBuilder();

            if (!TextUtils.isEmpty(data.title)) {
                shareTextSb.append(data.title);
            }

            if (!TextUtils.isEmpty(data.description)) {
                if (shareTextSb.length() > 0) {
                    shareTextSb.append("\n");
                }
                shareTextSb.append(data.description);
            }

            if (!TextUtils.isEmpty(shortUrl)) {
                if (shareTextSb.length() > 0) {
                    shareTextSb.append("\n");
                }
                shareTextSb.append(shortUrl);
            }

            shareContent = shareTextSb.toString();
        } else {
            // The content is used verbatim; if it is empty, ClipboardHelper copies nothing.
            shareContent = message.getContent();
        }

        ClipboardHelper.copyText(shareContent, toast);
    }

    public static void saveShareAeCode(String shareCode) {
        // Overwrites any earlier code under the "share"/"share_ae_code" key, and flush writes it
        // out immediately.
        AppConfigCache.getInstance().put("share", "share_ae_code", shareCode);
        AppConfigCache.getInstance().flush();
    }

}
