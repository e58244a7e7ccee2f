/*
 * Names the operations that can be performed on an Alipay trade, such as shipping, confirming
 * receipt, refunding, paying and closing, as constants whose code equals the constant name. The
 * constants register themselves in a map during class initialization, and getInstance reads that
 * map.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayTransactionOperationType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is kept, so the map lists the codes in declaration order.
     */
    private static final Map<String, AlipayTransactionOperationType> TYPES = new LinkedHashMap<String, AlipayTransactionOperationType>();

    public static final AlipayTransactionOperationType REFUSE_TRADE = new AlipayTransactionOperationType("REFUSE_TRADE", "拒绝交易");
    public static final AlipayTransactionOperationType SEND_GOODS = new AlipayTransactionOperationType("SEND_GOODS", "发货");
    public static final AlipayTransactionOperationType MODIFY_DELIVER_ADDRESS = new AlipayTransactionOperationType("MODIFY_DELIVER_ADDRESS", "修改收货地址");
    public static final AlipayTransactionOperationType CONFIRM_GOODS = new AlipayTransactionOperationType("CONFIRM_GOODS", "确认收货");
    public static final AlipayTransactionOperationType REFUND = new AlipayTransactionOperationType("REFUND", "退款");
    public static final AlipayTransactionOperationType EXTEND_TIMEOUT = new AlipayTransactionOperationType("EXTEND_TIMEOUT", "延长收货时间");
    public static final AlipayTransactionOperationType PAY = new AlipayTransactionOperationType("PAY", "付款");
    public static final AlipayTransactionOperationType CLOSE_TRADE = new AlipayTransactionOperationType("CLOSE_TRADE", "关闭交易");

    /**
     * Lookup is exact and case-sensitive on the code: "SEND_GOODS" yields SEND_GOODS, while
     * "send_goods" or null yields null, so callers must handle a missing result.
     */
    public static AlipayTransactionOperationType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayTransactionOperationType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
