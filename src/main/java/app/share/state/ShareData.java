/*
 * Mutable holder for one share's settings: app id and key, page and token, title, description and
 * images, platform, user and package, tracking values, and the share, source and short URLs. Every
 * field is public and starts null, and nothing checks or normalises values. Each setter assigns
 * exactly one field, except setReserved.
 */
package app.share.state;

public final class ShareData {
    public String appId, appKey;
    public String pageId, token;

    public String title;
    public String description;
    /**
     * description and statisticsId have no setter, so they are set only through direct field
     * access.
     */
    public String statisticsId;
    public String imageUrl;
    public String imageUrl2;

    public String platform;
    public String userId;
    public String callbackUrl;
    public String tracking;

    public String shareType;

    public String shareUrl;
    public String sourceUrl;
    public String shortUrl;

    public String packageName;
    public String channel;
    public String referrer;
    public String reserved;
    public String extra;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Discards its argument, so reserved changes only when the field is assigned directly.
     */
    public void setReserved(String reserved) {
        // intentionally ignored
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setImageUrl2(String url) {
        this.imageUrl2 = url;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl =  callbackUrl;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
