package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/**
 * The fee a payment channel adds, as the server sends it with a method item.
 */
public class ChannelFeeDataInfo implements Serializable {
}
