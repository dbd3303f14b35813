/*
 * Display model for the chosen delivery destination, filled by ShippingViewDataConvert.convert
 * from a MailingAddressView. It holds the type, the contact line, the formatted address, the icon,
 * the promotion tip, the source address and its products. Four constants name the delivery method
 * types, and isOfficialStore tests only the official-store one. Most fields sit behind getters and
 * setters, but orderItemList is public and is assigned directly by the converter.
 */
package com.welteria.module.placeorder.biz.components.address_checkout.data;

import com.welteria.module.placeorder.biz.pojo.Product;

import java.util.List;

public class ShippingDeliveryData {
    //标准地址
    public final static String TYPE_DELIVERY_METHOD_ADDRESS = "residential";
    //自提点
    public final static String TYPE_DELIVERY_METHOD_COUNTER = "self_pickup_point";
    //门店
    public final static String TYPE_DELIVERY_METHOD_OFFICIAL_STORE = "offlinePickupPoint";
    //邮局
    public final static String TYPE_DELIVERY_METHOD_POST_OFFICE = "rupost_self_pickup_point";

    private String actionText; //按钮文案
    private String address; //配送地址
    private String contactsInfo; //联系人
    private String deliveryType; //配送方式
    //自提点地址的图标
    private String pickUpPointIcon;

    /**
     * Public, yet the converter writes it through the setter and only when the tip is non-empty,
     * so it stays null otherwise.
     */
    public String mailPromotionTip;

    /**
     * Same instance the converter received, so changes to it show up here too.
     */
    private MailingAddressView mailingAddress;

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactsInfo() {
        return contactsInfo;
    }

    public void setContactsInfo(String contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPickUpPointIcon() {
        return pickUpPointIcon;
    }

    public void setPickUpPointIcon(String pickUpPointIcon) {
        this.pickUpPointIcon = pickUpPointIcon;
    }

    public String getMailPromotionTip() {
        return mailPromotionTip;
    }

    public void setMailPromotionTip(String mailPromotionTip) {
        this.mailPromotionTip = mailPromotionTip;
    }

    public MailingAddressView getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(MailingAddressView mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    /**
     * The converter does not write this flag, so it stays false unless a caller sets it.
     */
    private boolean showFastFlag;

    public boolean getShowFastFlag() {
        return showFastFlag;
    }

    public void setShowFastFlag(boolean showFastFlag) {
        this.showFastFlag = showFastFlag;
    }

    /**
     * Shares the list object from MailingAddressView.products rather than copying it.
     */
    public List<Product> orderItemList;

    /**
     * 是否为官方门店自提
     */
    public boolean isOfficialStore() {
        // Case is ignored, so "OfflinePickupPoint" also matches; a null deliveryType returns
        // false.
        return TYPE_DELIVERY_METHOD_OFFICIAL_STORE.equalsIgnoreCase(deliveryType);
    }
}
