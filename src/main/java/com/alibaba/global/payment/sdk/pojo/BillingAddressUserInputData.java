package com.alibaba.global.payment.sdk.pojo;

import java.io.Serializable;

/**
 * The billing address entered with a card; the card form here sends none, so it stays null.
 */
public class BillingAddressUserInputData implements Serializable {
}
