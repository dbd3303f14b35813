/*
 * Turns a MailingAddressView into a ShippingDeliveryData for display. convert returns null for a
 * null address; otherwise it runs the helpers in turn, each filling one field of a fresh object.
 * flag chooses the layout: 1 gives a multi-line address with the phone at the end when there is no
 * company name, while values above 1 put the phone in the contact line and keep the address on one
 * line.
 */
package com.welteria.module.placeorder.biz.components.address_checkout.data;

import android.content.Context;
import android.text.TextUtils;

public class ShippingViewDataConvert {

    public static ShippingDeliveryData convert(Context context, MailingAddressView address, int flag) {
        ShippingDeliveryData shippingDeliveryData = null;
        if (address != null) {
            shippingDeliveryData = new ShippingDeliveryData();
            setDataType(shippingDeliveryData, address.addressType);
            // Both helpers get the raw companyName, so they agree on whether the phone belongs in
            // the contact line or the address.
            setContactsInfo(shippingDeliveryData, address, flag, address.companyName);
            setDetailAddressInfo(shippingDeliveryData, address, flag, address.companyName);
            setMailingAddress(shippingDeliveryData, address);
            setDeliveryTag(shippingDeliveryData, address.pickUpPointIcon);
            setPromotionTip(shippingDeliveryData, address.deliveryPromotionTip);
            shippingDeliveryData.orderItemList = address.products;
        }

        return shippingDeliveryData;
    }

    /**
     * 显示地址类型
     */
    private static void setDataType(ShippingDeliveryData data, String deliveryType) {
        data.setDeliveryType(deliveryType);
    }

    /**
     * 地址tag
     */
    private static void setDeliveryTag(ShippingDeliveryData shippingDeliveryData, String pickUpPointIcon) {
        // A null icon is skipped, leaving the field null on the fresh object.
        if (shippingDeliveryData != null && pickUpPointIcon != null) {
            shippingDeliveryData.setPickUpPointIcon(pickUpPointIcon);
        }
    }

    /**
     * 促销tag
     */
    private static void setPromotionTip(ShippingDeliveryData shippingDeliveryData, String deliveryPromotionTip) {
        // Empty or null tips are skipped, so mailPromotionTip stays null.
        if (shippingDeliveryData != null && !TextUtils.isEmpty(deliveryPromotionTip)) {
            shippingDeliveryData.setMailPromotionTip(deliveryPromotionTip);
        }
    }
    
    /**
     * 设置收货人和手机号信息
     */
    private static void setContactsInfo(ShippingDeliveryData shippingDeliveryData, MailingAddressView mailingAddress,
                                        int flag, String companyName) {
        // Only the local parameter is reassigned; the address's own companyName is unchanged, so
        // setDetailAddressInfo still sees null.
        if(companyName == null){
            companyName = mailingAddress.contactPerson;
        }
        String contactsInfoStr = companyName;
        // Example: flag 2, name "Ana", phoneCountry "+7", mobileNo "9001" gives "Ana, +7 9001";
        // with flag 1 or less, only "Ana".
        if (flag > 1) {
            contactsInfoStr += ", " + mailingAddress.phoneCountry + " " + mailingAddress.mobileNo;
        }
        shippingDeliveryData.setContactsInfo(contactsInfoStr);
    }

    /**
     * 设置地址完整信息
     */
    private static void setDetailAddressInfo(ShippingDeliveryData shippingDeliveryData, MailingAddressView mailingAddress,
                                             int flag, String companyName) {
        String separator = "\n";
        // Without a first address line no address text is built, and the address field stays null.
        if (mailingAddress.address != null) {
            StringBuilder addressStr = new StringBuilder(mailingAddress.address);
            // Example with flag 1, no address2 and no company: "1 Main St", Oslo, Oslo, NO, 0150,
            // +47 123 becomes "1 Main St\nOslo, \nOslo, NO, \n0150,\n+47 123"; with flag 2 and no
            // address2 it becomes "1 Main St, Oslo, Oslo, NO, 0150".
            if (flag == 1){
                addressStr.append(separator);
            }else {
                addressStr.append(", ");
            }
            // When present, the second line is always followed by ",\n", whatever the flag.
            if (!TextUtils.isEmpty(mailingAddress.address2)){
                addressStr.append(mailingAddress.address2);
                addressStr.append(",").append(separator);
            }
            addressStr.append(TextUtils.isEmpty(mailingAddress.cityInLocalLanguage) ? mailingAddress.city : mailingAddress.cityInLocalLanguage);
            addressStr.append(", ");
            if (flag == 1){
                addressStr.append(separator);
            }
            addressStr.append(TextUtils.isEmpty(mailingAddress.provinceInLocalLanguage) ? mailingAddress.province : mailingAddress.provinceInLocalLanguage);
            addressStr.append(", ");
            addressStr.append(mailingAddress.country);
            addressStr.append(", ");
            if (flag == 1){
                addressStr.append(separator);
            }
            addressStr.append(mailingAddress.zip);

            // Appended only in layout 1 with no company name, since that layout's contact line
            // never carries the phone.
            if (flag == 1 && companyName == null){
                addressStr.append(",").append(separator);
                addressStr.append(mailingAddress.phoneCountry);
                addressStr.append(" ");
                addressStr.append(mailingAddress.mobileNo);
            }
            shippingDeliveryData.setAddress(addressStr.toString());
        }
    }

    /**
     * 设置地址对象
     */
    private static void setMailingAddress(ShippingDeliveryData shippingDeliveryData, MailingAddressView mailingAddress) {
        shippingDeliveryData.setMailingAddress(mailingAddress);
    }
}
