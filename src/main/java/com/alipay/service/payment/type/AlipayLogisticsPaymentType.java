/*
 * Registers two logistics payment codes, SELLER_PAY and BUYER_PAY, as constants. Constructing one
 * stores it in TYPES by code, and getInstance returns the matching constant or null for anything
 * else.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayLogisticsPaymentType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayLogisticsPaymentType> TYPES = new LinkedHashMap<String, AlipayLogisticsPaymentType>();

    public static final AlipayLogisticsPaymentType SELLER_PAY = new AlipayLogisticsPaymentType("SELLER_PAY", "卖家承担运费");
    public static final AlipayLogisticsPaymentType BUYER_PAY = new AlipayLogisticsPaymentType("BUYER_PAY", "买家承担运费");

    public static AlipayLogisticsPaymentType getInstance(final String type) {
        return TYPES.get(type);
    }

    /**
     * Public, so any new instance also registers itself. A second instance with an existing code
     * replaces the first in TYPES.
     */
    public AlipayLogisticsPaymentType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
