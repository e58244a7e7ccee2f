/*
 * Defines the Alipay payment types as fixed constants, each pairing a code with a Chinese label,
 * and finds a constant by its code through a registry that every constructor call fills.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayPaymentType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before the constants so the map exists when their constructors run; moved below
     * them, the first put would throw a NullPointerException.
     */
    private static final Map<String, AlipayPaymentType> TYPES = new LinkedHashMap<String, AlipayPaymentType>();

    public static final AlipayPaymentType PURCHASE = new AlipayPaymentType("1", "商品购买");
    public static final AlipayPaymentType SERVICE = new AlipayPaymentType("2", "服务购买");
    public static final AlipayPaymentType NETWORK_GAME = new AlipayPaymentType("3", "网络游戏");
    public static final AlipayPaymentType DONATION = new AlipayPaymentType("4", "捐赠");
    public static final AlipayPaymentType EVOUCHER = new AlipayPaymentType("47", "电子卡券");

    public static AlipayPaymentType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayPaymentType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
