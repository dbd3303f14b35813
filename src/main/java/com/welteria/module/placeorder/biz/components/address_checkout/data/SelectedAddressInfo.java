/*
 * Immutable pair of an address id and its type string; both are references and may be null.
 */
package com.welteria.module.placeorder.biz.components.address_checkout.data;

public class SelectedAddressInfo {
    public final Long addressId;
    public final String addressType;

    public SelectedAddressInfo(Long addressId, String addressType) {
        this.addressId = addressId;
        this.addressType = addressType;
    }
}
