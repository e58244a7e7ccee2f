/*
 * Adds the two flags and the close time carried by the WAP direct trade's notification to the
 * trade fields of AlipayTradeResponse. It has accessors only.
 */
package com.alipay.service.payment.message;

import java.util.Date;

/**
 * Notification of the WAP direct trade, read from its notify_data.
 */
public class AlipayWapDirectCheckoutNotifyResponse extends AlipayTradeResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags are primitive and read false until set.
     */
    private boolean totalFeeAdjusted;
    private boolean useCoupon;
    private Date gmtClose;

    public boolean isTotalFeeAdjusted() {
        return totalFeeAdjusted;
    }

    public void setTotalFeeAdjusted(boolean totalFeeAdjusted) {
        this.totalFeeAdjusted = totalFeeAdjusted;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public Date getGmtClose() {
        return gmtClose;
    }

    public void setGmtClose(Date gmtClose) {
        this.gmtClose = gmtClose;
    }
}
