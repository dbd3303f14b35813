/*
 * Receives a card bin query result on success; a failure carries no details.
 */
package app.payment.request;

import com.alibaba.global.payment.sdk.pojo.AlipayCardBinQueryResult;

/**
 * 卡bin查询回调
 */
public interface CardBinQueryCallback {
    void onSuccess(AlipayCardBinQueryResult result);
    void onFailure();
}
