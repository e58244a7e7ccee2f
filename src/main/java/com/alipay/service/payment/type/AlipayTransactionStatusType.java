/*
 * Models the states of an Alipay trade, from awaiting payment through shipping and buyer
 * confirmation to finished, successful, closed or pending seller receipt. Each state is keyed by a
 * code equal to its constant name. getInstance maps a status code back to the shared constant, so
 * every call with a given code returns the same object.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayTransactionStatusType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayTransactionStatusType> TYPES = new LinkedHashMap<String, AlipayTransactionStatusType>();

    public static final AlipayTransactionStatusType WAIT_BUYER_PAY = new AlipayTransactionStatusType("WAIT_BUYER_PAY", "等待买家付款");
    public static final AlipayTransactionStatusType WAIT_SELLER_SEND_GOODS = new AlipayTransactionStatusType("WAIT_SELLER_SEND_GOODS", "买家已付款，等待卖家发货");
    public static final AlipayTransactionStatusType WAIT_BUYER_CONFIRM_GOODS = new AlipayTransactionStatusType("WAIT_BUYER_CONFIRM_GOODS", "卖家已发货，等待买家确认");
    public static final AlipayTransactionStatusType TRADE_FINISHED = new AlipayTransactionStatusType("TRADE_FINISHED", "交易成功结束");
    public static final AlipayTransactionStatusType TRADE_SUCCESS = new AlipayTransactionStatusType("TRADE_SUCCESS", "支付成功");
    public static final AlipayTransactionStatusType TRADE_CLOSED = new AlipayTransactionStatusType("TRADE_CLOSED", "交易关闭");
    public static final AlipayTransactionStatusType TRADE_PENDING = new AlipayTransactionStatusType("TRADE_PENDING", "等待卖家收款");

    /**
     * Returns null when the code is null or matches none of the seven constants, for example
     * "TRADE_UNKNOWN".
     */
    public static AlipayTransactionStatusType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayTransactionStatusType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
