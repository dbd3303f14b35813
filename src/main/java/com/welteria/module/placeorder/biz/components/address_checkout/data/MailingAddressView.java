/*
 * Holds one delivery address or pickup point as parsed by fastjson, with several fields read from
 * differently named JSON keys through @JSONField. ShippingViewDataConvert reads it to build the
 * contact line and the address text. ShippingDeliveryData then keeps a reference to the same
 * object.
 */
package com.welteria.module.placeorder.biz.components.address_checkout.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.welteria.module.placeorder.biz.pojo.Product;

import java.io.Serializable;
import java.util.List;

public class MailingAddressView implements Serializable {
    /**
     * 标准地址
     */
    public final static String ADDRESS_TYPE_NORMAL = "residential";
    /**
     * 自提点
     */
    public final static String ADDRESS_TYPE_SELF_PICK_UP = "self_pickup_point";

    public long id;
    /**
     * 地址 - 关联需要显示用户设置的地址的商品
     */
    @JSONField(name = "relatedAddressId")
    public long houseAddressId;
    /**
     * 自提点- 关联需要显示自提点的地址的商品
     */
    @JSONField(name = "stationId")
    public long selfPickUpPointId;
    public String email;
    public String relatedProducts;

    /**
     * Used as the display name when companyName is null.
     */
    public String contactPerson;
    /** 手机号前缀*/
    @JSONField(name = "phonePrefixCode")
    public String phoneCountry;
    public String mobileNo;

    /** 地址行1*/
    @JSONField(name = "detailAddress")
    public String address;
    /** 地址行2*/
    @JSONField(name = "spareDetailAddress")
    public String address2;

    public String city;
    @JSONField(name = "cityCode")
    public String cityCode;

    @JSONField(name = "countryCode")
    public String country;

    @JSONField(name = "state")
    public String province;
    @JSONField(name = "stateCode")
    public String provinceCode;
    public String zip;

    /**
     * Type string such as ADDRESS_TYPE_NORMAL or ADDRESS_TYPE_SELF_PICK_UP;
     * ShippingViewDataConvert copies it unchanged into ShippingDeliveryData's delivery type.
     */
    public String addressType;
    public String expressCode;

    public String cpf;
    public String encryptCpf;
    /**
     * When non-null it replaces contactPerson as the display name and stops the phone number from
     * being appended to the one-line-per-part address layout.
     */
    public String companyName;

    public String sellerId;
    public String pickUpPointIcon;
    public String deliveryPromotionTip;
    public String addressTypeName;
    /**
     * Handed by reference to ShippingDeliveryData.orderItemList.
     */
    public List<Product> products;

    /**
     * When non-empty, these local-language names are shown instead of city and province.
     */
    @JSONField(name = "cityLanguage")
    public String cityInLocalLanguage;
    @JSONField(name = "stateLanguage")
    public String provinceInLocalLanguage;

    /** 是否需要验证手机号*/
    public boolean needValidatePhoneNumber;
    public boolean hidden;
    /**是否有对应自提点*/
    public boolean hasSelfPickUpPoint;
}
