package app.wua;

import android.text.TextUtils;

import app.util.StringUtils;

public class SignatureParts {
    public String platform;
    public String deviceId;
    public String extra;
    public String version;

    public SignatureParts() {

    }

    @Override
    public String toString() {
        // A null or empty extra is left out entirely; the order is platform, version, deviceId,
        // then extra.
        if (TextUtils.isEmpty(extra)) {
            return StringUtils.join("|", platform, version, deviceId);
        }
        return StringUtils.join("|", platform, version, deviceId, extra);
    }
}
