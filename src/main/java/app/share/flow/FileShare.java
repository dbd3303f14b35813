/*
 * Shares local image or video files through an Android send intent. shareFiles first stores the
 * paths in the message's image or video content, and reports failure for any other content type.
 * It then turns each path into a content Uri through the app's FileProvider authority, building
 * the stream extra and MIME type. Last, it asks ShareUnitRegistry which share units can handle the
 * intent and hands them to ShareServiceHelperInner to run the share. The image and video flows
 * call it once their files are on disk.
 */
package app.share.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.util.Logger;
import app.framework.modules.share.ShareStrings;
import h.d.j.share.ShareUnitRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件分享流程控制类
 */
public class FileShare {
    /**
     * paths must be non-null, since its size and elements are read with no null check.
     */
    public static void shareFiles(final Activity activity, ShareMessage shareMessage, List<String> paths, ShareContext context, final IShareCallback shareCallback) {
        MediaContent mediaContent = shareMessage.getMediaContent();
        if (mediaContent instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) mediaContent;
            // The content object is changed in place, so the message carries the final file list
            // that the share units will read.
            imageContent.setFilePathList(paths);
            shareMessage.setMediaContent(imageContent);
        } else if (mediaContent instanceof VideoContent) {
            VideoContent videoContent = (VideoContent) mediaContent;
            videoContent.setFilePathList(paths);
            shareMessage.setMediaContent(videoContent);
        } else if (null != shareCallback) {
            // The failure code "-1" and the null fields match the other share flows in this
            // package.
            shareCallback.onShareFailed(null, shareMessage, "-1", null);
            return;
        }

        Intent shareIntent;
        // The action is chosen from the number of input paths, not from how many Uris resolve: two
        // paths give ACTION_SEND_MULTIPLE.
        if (paths.size() > 1) {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage.getTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage.getContent());

        ArrayList<Uri> uriList = new ArrayList<>();
        for (String path : paths) {
            // Blank entries are skipped, so they add nothing to uriList.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                Uri uri = null;
                try {
                    // getUriForFile throws when the file lies outside the provider's configured
                    // paths. That path is logged and left out, and the share goes on with the
                    // rest.
                    uri = FileProvider.getUriForFile(activity, activity.getString(ShareStrings.file_provider_authority), file);
                } catch (Exception e){
                    Logger.debug("shareFlow", "File Selector","The selected file can't be shared: " + path);
                }
                if (uri != null) {
                    if (activity.getContentResolver() != null) {
                        String mimeType = activity.getContentResolver().getType(uri);
                        // setType runs for each resolved file, so the intent ends up with the MIME
                        // type of the last file that resolved.
                        shareIntent.setType(mimeType);
                        // Below Android N a file URI is used for video files instead
                        // of the content URI.
                        if(mimeType != null && mimeType.contains("video") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                            uri = Uri.fromFile(file);
                        }
                    } else {
                        // With no content resolver the type cannot be looked up, so an image
                        // wildcard type is used.
                        shareIntent.setType("image/*");
                    }

                    uriList.add(uri);
                }
            }
        }
        // One Uri goes in as a single Parcelable. Zero or several go in as a list, so if no path
        // resolved, an empty list is sent.
        if (uriList.size() == 1) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        } else {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }

        List<IShareUnit> units = ShareUnitRegistry.queryShareUnits(activity, shareIntent, false);
        ShareServiceHelperInner.startShareIntent(activity, units, shareMessage, context, shareCallback);
    }
}
