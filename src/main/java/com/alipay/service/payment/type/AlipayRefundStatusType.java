/*
 * Lists the Alipay refund states, from waiting for the seller to agree, through goods being
 * returned, to refund success or closure. Each state is keyed by a code equal to its constant's
 * name. Constructing a new instance registers it under its code for getInstance.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayRefundStatusType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayRefundStatusType> TYPES = new LinkedHashMap<String, AlipayRefundStatusType>();

    public static final AlipayRefundStatusType WAIT_SELLER_AGREE = new AlipayRefundStatusType("WAIT_SELLER_AGREE", "退款协议等待卖家确认");
    public static final AlipayRefundStatusType SELLER_REFUSE_BUYER = new AlipayRefundStatusType("SELLER_REFUSE_BUYER", "卖家不同意协议，等待买家修改");
    public static final AlipayRefundStatusType WAIT_BUYER_RETURN_GOODS = new AlipayRefundStatusType("WAIT_BUYER_RETURN_GOODS", "等待买家退货");
    public static final AlipayRefundStatusType WAIT_SELLER_CONFIRM_GOODS = new AlipayRefundStatusType("WAIT_SELLER_CONFIRM_GOODS", "等待卖家收货");
    public static final AlipayRefundStatusType REFUND_SUCCESS = new AlipayRefundStatusType("REFUND_SUCCESS", "退款成功");
    public static final AlipayRefundStatusType REFUND_CLOSED = new AlipayRefundStatusType("REFUND_CLOSED", "退款关闭");

    public static AlipayRefundStatusType getInstance(final String type) {
        return TYPES.get(type);
    }

    /**
     * Public, so any caller can add a status; a second instance built with an existing code
     * replaces the first in the map, and getInstance then returns the newer one.
     */
    public AlipayRefundStatusType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
