/*
 * Uploads files and returns an UploadPhotoResult holding the image URL and key. The files are
 * attached as the extra of the request params, while name and scene are named parameters. The URL
 * is customUrl when set, or else the configured domain plus "/mupload". The request needs neither
 * a login check nor a token.
 */
package app.share.request;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;

import java.io.File;
import java.util.Map;

import app.api.netscene.BaseNetScene;
import app.config2.ConfigManager;

public class UploadPhotoRequest extends BaseNetScene<UploadPhotoResult> {
    /**
     * When non-empty, this replaces the default upload URL entirely.
     */
    public String customUrl;

    public UploadPhotoRequest() {
        super("NSUploadPhoto", "", "", "POST");
    }

    public void uploadFiles(Map<String, File> files) {
        rr.params.setExtra(files);
    }

    /**
     * Casts the response data to UploadPhotoResult, or returns null when the response has no data.
     */
    @Override
    public UploadPhotoResult getResponse() throws GdmRequestException {
        Object response = rr.response.data;

        if (response != null) {
            return (UploadPhotoResult) response;
        } else {
            return null;
        }
    }

    public void setName(String name) {
        putRequest("name", name);
    }

    public void setScene(String scene) {
        putRequest("scene", scene);
    }

    @Override
    public Class<?> getResultType() {
        return UploadPhotoResult.class;
    }

    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        } else {
            // the upload host is the environment config's server, not a fixed outside host
            return ConfigManager.getInstance().getConfigInfo().getOceanDomain() + "/mupload";
        }
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public String getProfile() {
        // Names, as a fully qualified class string, the network implementation that carries out
        // this upload.
        return "com.alibaba.aliexpress.gundam.ocean.net.GdmNetPhotoImpl";
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
