/*
 * Uploads image files in the background. When the upload result qualifies, it stores the returned
 * image key on the ShareData and restarts sharing through ShareLauncher.share on the UI thread.
 * onDoAsync performs the upload, and onUIAfter receives its result. context must be an Activity
 * for the share to start.
 */
package app.share.flow2;

import android.app.Activity;
import android.content.Context;

import com.bralelix.module.share.service.SimpleAsyncTask;

import app.util.Logger;
import app.util.StringUtils;
import app.share.state.ShareData;
import app.share.request.UploadPhotoRequest;
import app.share.request.UploadPhotoResult;
import app.share.util.ShareUtils;

import java.io.File;
import java.util.Map;

public class ShareRuleTask extends SimpleAsyncTask<UploadPhotoResult> {

    public Context context;
    public Map<String, File> imageFiles;
    public ShareData shareParams;

    public ShareRuleTask(Context context, Map<String, File> imageFiles, ShareData shareParams) {
        this.context = context;
        this.imageFiles = imageFiles;
        this.shareParams = shareParams;
    }

    @Override
    public void onUIBefore() {
    }

    @Override
    public UploadPhotoResult onDoAsync() throws Exception {
        UploadPhotoRequest request = new UploadPhotoRequest();
        request.setScene("iTaoAppImageRule");
        request.setName(ShareUtils.generateImageFileName(context));
        request.uploadFiles(imageFiles);

        UploadPhotoResult result = request.request();

        if (result != null) {
            if (!StringUtils.isEmpty(result.imageUrl) && result.imageUrl.equals("0")) {
                return result;
            }
        }

        return null;
    }

    @Override
    public void onUIAfter(UploadPhotoResult result) {
        if (result != null) {
            try {
                // The cast of context to Activity, or a failure inside share, throws inside this
                // try; the exception is only logged.
                shareParams.setImageUrl2(result.imageKey);
                ShareLauncher.share((Activity) context, shareParams);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }
    }
}
