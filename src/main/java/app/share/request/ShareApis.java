/*
 * Holds the endpoint descriptors that the share request classes pass to their BaseNetScene
 * constructors. Each descriptor is a four-element array: the same API name in the first two slots,
 * then a version string and the HTTP method, which is POST for every entry here.
 */
package app.share.request;

import app.api.support.ApiSupport;

public class ShareApis extends ApiSupport {
    /**
     * 生成短链
     */
    public static final String[] shortKeyWirelessGet = {"mtop.aliexpress.traffic.shortkey.wireless.get", "mtop.aliexpress.traffic.shortkey.wireless.get", "1.1", "POST"};

    /**
     * Used by GetAeCodeRequest; its version is 1.0, while the short-link endpoint above uses 1.1.
     */
    public static final String[] shortKeyNonBusinessAdvGet = {"mtop.aliexpress.traffic.AppNonBusinessAdvService.getShortKey", "mtop.aliexpress.traffic.AppNonBusinessAdvService.getShortKey", "1.0", "POST"};

    /**
     * 修改分享类型
     */
    public static final String[] shortKeyWirelessUpdate = {"mtop.aliexpress.traffic.shortkey.wireless.update", "mtop.aliexpress.traffic.shortkey.wireless.update", "1.0", "POST"};

    /**
     * 获取分享icon
     */
    public static final String[] shareIcon = {"mtop.aliexpress.interactive.shareicon.get", "mtop.aliexpress.interactive.shareicon.get", "1.0", "POST"};

    /**
     * 获取本地渠道列表
     */
    public static final String[] shareChannelList = {"mtop.aliexpress.social.share.gb.channel.get", "mtop.aliexpress.social.share.gb.channel.get", "1.0", "POST"};

    /**
     * 手机端分享面板
     */
    public static final String[] sharePanel = {"mtop.aliexpress.interactive.sharepanel.get", "mtop.aliexpress.interactive.sharepanel.get", "1.0", "POST"};

    /**
     * Used by ShareContentRequest, which ShareHelper.shareContent fills from a share message.
     */
    public static final String[] shareContent = {"mtop.aliexpress.social.share.gb.content.get", "mtop.aliexpress.social.share.gb.content.get", "1.0", "POST"};

}
