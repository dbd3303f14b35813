package com.alibaba.global.payment.sdk.pojo

/**
 * track数据
 */
data class TrackErrorInfo(var errorCode: String?, var errorName: String?);
