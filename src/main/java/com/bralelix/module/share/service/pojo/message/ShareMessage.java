/*
 * Serializable container for what one share needs: text fields, a MediaContent payload, link and
 * short-link data, business tags and server-side share info. Other ShareMessage instances can be
 * attached under string keys as extra info and looked up by key. copy() creates new media content
 * and a new copy of each attached message, but shares the lists and the ShareInfoResult.
 * isParamsValid decides whether there is enough to share by checking a business share, then the
 * media content, then title and content, in that order.
 */
package com.bralelix.module.share.service.pojo.message;

import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.ShareInfoResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShareMessage implements Serializable {
    private static final long serialVersionUID = -1760996719499481230L;

    private String title;

    private String platform;

    private String content;

    private MediaContent mediaContent;
    private String contentUrl;
    private String originContentUrl;
    private String preContent; // 分享前文

    /**
     * Defaults to false; copy() carries it over and toString prints it.
     */
    private boolean isSecondScreenChannel = false;

    /**
     * Exposed as the share index through getShareIndex and setShareIndex; it defaults to 0.
     */
    private int channelIndex = 0;
    private String bizType;
    private String description;
    private boolean useNewStrategy;
    private String shortUrl;
    private String aeCode;
    private String originalContent;
    private String templateId;
    private String spreadType;
    private String sellerId;
    private ShareInfoResult shareInfoResult;
    private String inviteCode;
    public String hashTag;

    /**
     * When true and both bizType and spreadType are non-empty, isParamsValid returns true without
     * looking at media, title or content.
     */
    public boolean isBizShare = false;

    private String material;
    private String genShort;

    private List<String> imageContentList;
    private List<String> shareImageList;

    /**
     * Keyed store of attached messages. Keys added through appendExtraInfo are never null or
     * empty, but values may be null. The map is created here, so the accessors below use it
     * without a null check.
     */
    private HashMap<String, ShareMessage> mExtraInfo = new HashMap<>();

    /**
     * A null or empty key is silently ignored. An existing key has its message replaced, and a
     * null message is stored as given.
     */
    public void appendExtraInfo(String keyName, ShareMessage message) {
        if (TextUtils.isEmpty(keyName)) {
            return;
        }
        mExtraInfo.put(keyName, message);
    }

    /**
     * String and primitive fields are copied by value. imageContentList, shareImageList and
     * shareInfoResult end up as the same objects in both messages, so changing those lists shows
     * in both.
     */
    public ShareMessage copy() {
        ShareMessage newMessage = new ShareMessage();
        newMessage.title = title;
        newMessage.content = content;
        newMessage.preContent = preContent;
        newMessage.contentUrl = contentUrl;
        newMessage.bizType = bizType;
        newMessage.material = material;
        newMessage.platform = platform;
        newMessage.description = description;
        newMessage.useNewStrategy = useNewStrategy;
        newMessage.genShort = genShort;
        newMessage.spreadType = spreadType;
        newMessage.bizType = bizType;
        newMessage.inviteCode = inviteCode;
        newMessage.sellerId = sellerId;
        newMessage.shareInfoResult = shareInfoResult;
        newMessage.originalContent = originalContent;
        newMessage.imageContentList = imageContentList;
        newMessage.templateId = templateId;
        newMessage.originContentUrl = originContentUrl;
        newMessage.isSecondScreenChannel = isSecondScreenChannel;
        newMessage.channelIndex = channelIndex;
        newMessage.shareImageList = shareImageList;
        newMessage.shortUrl = shortUrl;

        // Duplicated through its own copy(). A LinkContent, ImageContent or VideoContent gets a
        // new instance, while a BizContent still shares its inner media.
        if (mediaContent != null) {
            newMessage.mediaContent = mediaContent.copy();
        }

        if (mExtraInfo != null) {
            // The map is copied first, then each non-null value is replaced by its own copy(),
            // which recurses into that message's extra info. Replacing the value of an existing
            // key is not a structural HashMap change, so calling put while iterating keySet does
            // not throw ConcurrentModificationException. Null values stay null.
            HashMap<String, ShareMessage> extraInfo = new HashMap<>(mExtraInfo);
            for (String key : extraInfo.keySet()) {
               ShareMessage value = extraInfo.get(key);
               if (value != null) {
                   extraInfo.put(key, value.copy());
               }
            }
            newMessage.mExtraInfo = extraInfo;
        }
        return newMessage;
    }

    public boolean removeExtraInfo(String keyName) {
        // True only if the key held a non-null message. A key mapped to null is still removed but
        // gives false.
        return mExtraInfo.remove(keyName) != null;
    }

    public ShareMessage getShareMessageByKey(String key) {
        // Looks up with no key check. A null key gives null, since appendExtraInfo never stores
        // one.
        return mExtraInfo.get(key);
    }

    public ShareMessage getExtraInfo(String keyName) {
        // Returns null for a null or empty key without touching the map, and for any key not
        // attached.
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }
        return mExtraInfo.get(keyName);
    }

    public boolean isParamsValid() {
        // The first rule that applies decides. Example: with isBizShare false, a LinkContent whose
        // linkUrl is empty and a title of "Hi", the result is false, because a present
        // mediaContent alone decides and the title is never checked. Without mediaContent, a
        // non-empty title or content is enough.
        if (isBizShare && !TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(spreadType)) {
            return true;
        }
        if (mediaContent != null) {
            return mediaContent.isParamsValid();
        }
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
    }

    public String getGenShort() {
        return genShort;
    }

    public void setGenShort(String genShort) {
        this.genShort = genShort;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isSecondScreenChannel() {
        return isSecondScreenChannel;
    }

    public void setSecondScreenChannel(boolean secondScreenChannel) {
        isSecondScreenChannel = secondScreenChannel;
    }

    public String getOriginContentUrl() {
        return originContentUrl;
    }

    public void setOriginContentUrl(String originContentUrl) {
        this.originContentUrl = originContentUrl;
    }

    public int getShareIndex() {
        return channelIndex;
    }

    public void setShareIndex(int index) {
        this.channelIndex = index;
    }

    public String getAeCode() {
        return aeCode;
    }

    public void setAeCode(String aeCode) {
        this.aeCode = aeCode;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getSpreadType() {
        return spreadType;
    }

    public void setSpreadType(String spreadType) {
        this.spreadType = spreadType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public ShareInfoResult getShareInfoResult() {
        return shareInfoResult;
    }

    public void setShareInfoResult(ShareInfoResult shareInfoResult) {
        this.shareInfoResult = shareInfoResult;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<String> getImageContentList() {
        return imageContentList;
    }

    public void setImageContentList(List<String> imageContentList) {
        this.imageContentList = imageContentList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String messageContent) {
        this.content = messageContent;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPreContent() {
        return preContent;
    }

    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUseNewStrategy() {
        return useNewStrategy;
    }

    public void setUseNewStrategy(boolean useNewStrategy) {
        this.useNewStrategy = useNewStrategy;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setShareImageList(List<String> shareImageList) {
        this.shareImageList = shareImageList;
    }

    @Override
    public String toString() {
        // One field per line, joined with newlines. Lists, shareInfoResult, mediaContent and the
        // extra-info map print through their own toString, so each attached message appears in
        // this same form.
        return "ShareMessage{" +
                "title='" + title + '\n' +
                ", content='" + content + '\n' +
                ", contentUrl='" + contentUrl + '\n' +
                ", originContentUrl='" + originContentUrl + '\n' +
                ", isSecondScreenChannel=" + isSecondScreenChannel + '\n' +
                ", channelIndex=" + channelIndex + '\n' +
                ", bizType='" + bizType + '\n' +
                ", description='" + description + '\n' +
                ", platform='" + platform + '\n' +
                ", imageContentList=" + imageContentList +
                ", shareImageList=" + shareImageList +
                ", useNewStrategy=" + useNewStrategy +
                ", genShort='" + genShort + '\n' +
                ", aeCode='" + aeCode + '\n' +
                ", originalContent='" + originalContent + '\n' +
                ", templateId='" + templateId + '\n' +
                ", spreadType='" + spreadType + '\n' +
                ", sellerId='" + sellerId + '\n' +
                ", shareInfoResult=" + shareInfoResult +
                ", inviteCode=" + inviteCode + '\n' +
                ", preContent=" + preContent +'\n' +
                ", mediaContent=" + mediaContent +'\n' +
                ", shortUrl=" + shortUrl +'\n' +
                ", mExtraInfo=" + mExtraInfo +
                '}';
    }


}
