/*
 * Registers the operator roles under one-letter codes: BUYER as "B" and SELLER as "S".
 * getInstance("B") returns BUYER, but getInstance("BUYER") returns null, since lookup uses the
 * code, not the constant name.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayOperatorRoleType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayOperatorRoleType> TYPES = new LinkedHashMap<String, AlipayOperatorRoleType>();

    public static final AlipayOperatorRoleType BUYER = new AlipayOperatorRoleType("B", "买家");
    public static final AlipayOperatorRoleType SELLER = new AlipayOperatorRoleType("S", "卖家");

    public static AlipayOperatorRoleType getInstance(final String type) {
        return TYPES.get(type);
    }

    /**
     * Registration happens here, so a role becomes visible to getInstance only once its constant
     * has been constructed.
     */
    public AlipayOperatorRoleType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
