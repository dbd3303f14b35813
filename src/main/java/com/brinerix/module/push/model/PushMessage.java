/*
 * Carries a displayable push message as a serializable bean: title and body text, image and icon
 * references, a URL, extra string arguments, a message type and a timestamp. Most fields are
 * public and also have matching accessors, and both routes share the same storage. The MSG_TYPE_
 * constants hold known type strings, and isPromotion, isMsg and isWeb compare msgType against
 * three of them.
 */
package com.brinerix.module.push.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class PushMessage implements Serializable
{

    public static final String MSG_TYPE_START = "start";

    public static final String MSG_TYPE_PROMOTION = "icbu_ae_promotion";

    public static final String MSG_TYPE_MSG = "msg";

    public static final String MSG_TYPE_WEB = "icbu_ae_web";

    public static final String MSG_TYPE_WISH_LIST_MSG = "icbu_ae_wishlist";

    public static final String MSG_TYPE_ORDER_STATUS = "icbu_ae_order";

    public static final String MSG_TYPE_TREND_ALERT = "icbu_ae_trends_alert";

    public static final String MSG_TYPE_ORDER_MSG = "icbu_ae_order_msg";

    public static final String MSG_TYPE_UGC = "icbu_ae_ugc";

    public String promotionId;

    public String seid;

    public String detail;

    public String img;

    /**
     * May be null; getArgs hands back this same map reference, so changes made through it change
     * this message.
     */
    public Map<String, String> args;

    public String url;

    public String icon;

    public String msgType;

    public String subject;

    /**
     * Kept as a mutable Date reference that getCt and setCt pass in and out unchanged, so changing
     * that object elsewhere also changes this message.
     */
    public Date ct;

    /**
     * Unlike the other fields this one is private, so it can only be reached through getTask_uuid
     * and setTask_uuid.
     */
    private String task_uuid;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubject() {
        return subject;
    }

    public Date getCt() {
        return ct;
    }

    public void setCt(Date ct) {
        this.ct = ct;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Checking for null first makes an unset msgType give false instead of throwing; isMsg and
     * isWeb use the same guard.
     */
    public boolean isPromotion() {
        return this.msgType != null && this.msgType.equals(MSG_TYPE_PROMOTION);
    }

    public boolean isMsg() {
        return this.msgType != null && this.msgType.equals(MSG_TYPE_MSG);
    }

    public boolean isWeb() {
        return this.msgType != null && this.msgType.equals(MSG_TYPE_WEB);
    }

    public String getTask_uuid() {
        return task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }
}
