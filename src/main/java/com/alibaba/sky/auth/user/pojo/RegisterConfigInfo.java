/*
 * Holds registration settings, here a coupon configuration, and both classes render themselves as
 * JSON with fastjson.
 */
package com.alibaba.sky.auth.user.pojo;

public class RegisterConfigInfo {
    public CouponConfig sendCouponConfig;
    /**
     * This is an inner class and not a static one, so each instance belongs to an enclosing
     * RegisterConfigInfo.
     */
    public class CouponConfig {
        // 是否需要发放注册优惠券
        public boolean needSendCoupon;
        // 发放注册优惠券的等待超时时间
        public long sendCouponTimeWait;
        // 需要发放优惠券时，弹出的提示文字
        public String sendCouponTip;

        @Override
        public String toString(){
            String result = "";
            // Exceptions are swallowed, which leaves the empty-string default.
            try {
                result = com.alibaba.fastjson.JSON.toJSONString(this);
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    public String toString(){
        String result = "";
        try {
            result = com.alibaba.fastjson.JSON.toJSONString(this);
        } catch (Exception e) {
        }
        return result;
    }
}
