/*
 * Keeps one OkHttp client, built on first use, and uses it to report share attempts while the app
 * config reports debug mode. sendShareDebugLog builds a GET URL from the user id, device id, app
 * version, target package, content, media and result. It then sends the request on a new thread
 * and logs any failure there. In non-debug mode the method does nothing.
 */
package app.share.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bralelix.module.share.service.UserInfoUtil;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.util.AndroidUtil;
import app.util.Logger;

import app.device.DeviceIdProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShareHttpClient {

    public static OkHttpClient client;

    public static OkHttpClient getClient() {
        return buildClient();
    }

    public static OkHttpClient buildClient(){
        // The client is built on first use and reused afterwards; the 8000 ms limit applies
        // separately to connect, read and write.
        if (client == null){
            client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .writeTimeout(8000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }


    public static void sendShareDebugLog(Context context, IShareUnit iShareUnit, ShareMessage shareMessage, String shareResult){
        if (ConfigManager.getInstance().getAppConfig().isDebug()){
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            Map<String, String> param = new HashMap<>();
            // The id starts as "" and gets the user id appended only when user info exists; the
            // userid parameter is left out while it stays empty.
            String userId = "";
            UserBaseInfo baseInfo = UserInfoUtil.getUserInfo();
            if (null != baseInfo) {
                userId += baseInfo.getUserId();
            }

            String url = "https://ugc.example/proxy/postShareMsg.htm?";
            // Every parameter ends with '&' except the last one, shareRes, so the finished URL has
            // no trailing separator.
            url += "platform=android&";

            if (!TextUtils.isEmpty(userId)) {
                url += "userid=" + userId+ "&";
            }

            url += "device=" + DeviceIdProvider.getDeviceId(AppGlobals.getAppContext()) + "&";
            url += "version=" + AndroidUtil.getVersionName(context) + "&";
            if (iShareUnit != null && iShareUnit.getUnitInfo() != null) {
                url += "shareTo=" + iShareUnit.getUnitInfo().getPkgId() + "&";
            }
            // Uri.encode escapes '&', '=' and similar characters, so they stay part of the value
            // instead of splitting the query.
            url += "shareContent=" + Uri.encode(shareMessage.getContent()) + "&";
            // Media lookup errors are swallowed, so a bad media item drops only sharePic, not the
            // whole log. An image sends its path list's toString and a link sends its URL, both
            // under sharePic.
            try {
                if (shareMessage.getMediaContent() instanceof ImageContent) {
                    url += "sharePic=" + Uri.encode(((ImageContent) shareMessage.getMediaContent()).getUrlPathList().toString()) + "&";
                } else if (shareMessage.getMediaContent() instanceof LinkContent) {
                    url += "sharePic=" + Uri.encode((((LinkContent) shareMessage.getMediaContent()).getLinkUrl())) + "&";
                }
            }catch (Exception e){

            }
            url += "shareRes=" + Uri.encode(shareResult);

            final Request request = new Request.Builder()
                    .url(url)
                    .build();

            // The blocking execute call runs off the caller's thread, and each call to this method
            // starts its own thread.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        OkHttpClient client = getClient();
                        client.newCall(request).execute();
                    } catch (Exception e) {
                        Logger.error("sendShareResultInDebug", e);
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    public static void launchShareFragment(Fragment fragment, ActivityResultHandler handler, int requestCode) {

    }

}
