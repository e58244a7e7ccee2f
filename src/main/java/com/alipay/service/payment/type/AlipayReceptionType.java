/*
 * Holds the two Alipay reception modes, instant settlement and escrow, as constants keyed by code,
 * and resolves a code back to its constant.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayReceptionType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayReceptionType> TYPES = new LinkedHashMap<String, AlipayReceptionType>();

    public static final AlipayReceptionType INSTANT = new AlipayReceptionType("1", "即时到账");
    public static final AlipayReceptionType ESCROW = new AlipayReceptionType("2", "担保交易");

    /**
     * Returns null for any code that no constant was built with, such as "3".
     */
    public static AlipayReceptionType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayReceptionType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
