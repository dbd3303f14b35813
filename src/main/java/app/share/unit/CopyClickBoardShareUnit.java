/*
 * Copies the message's share text to the clipboard and reports start, then failure or success,
 * through the notify methods inherited from BaseShareUnit. doShare first backfills the original
 * content from the content, then builds the text from the short URL with ShareContentUtils. It
 * stops with failure code "-1" when that text is empty; otherwise it loads a resource string and
 * hands it to ClipboardHelper along with the text.
 */
package app.share.unit;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import app.base.AppGlobals;
import h.d.j.presenter.ShareConstants2;
import h.d.j.share.ClipboardHelper;
import share.unit.base.BaseShareUnit;
import share.unit.base.ShareContentUtils;
import app.util.Logger;
import app.util.StringUtils;

public class CopyClickBoardShareUnit extends BaseShareUnit {
    public CopyClickBoardShareUnit(){
        super(UnitInfoFactory.buildClickBoardUnitInfo());
    }
    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        notifyShareStarted(callback);
        // This changes the caller's own ShareMessage, so the backfilled original content stays set
        // after doShare returns.
        if (StringUtils.isBlank(shareMessage.getOriginalContent())) {
            shareMessage.setOriginalContent(shareMessage.getContent());
        }
        String shareText = ShareContentUtils.buildShareText(shareMessage.getShortUrl(),shareMessage);

        if (StringUtils.isEmpty(shareText)) {
            notifyShareFailed(callback, "-1", null);
            return;
        }

        // The string is read through the application context, not the passed Activity, and goes to
        // ClipboardHelper as its second argument.
        String message = AppGlobals.getAppContext().getResources().getString(ShareConstants2.COPY_MESSAGE);

        //copy
        Logger.info("shareFlow", "copy text = "+shareText);
        ClipboardHelper.copyText(shareText, message);
        Logger.info("shareFlow", "copy text end.... ");
        // Success is reported as soon as copyText returns; no result is checked.
        notifyShareSucceeded( callback);
    }
}
