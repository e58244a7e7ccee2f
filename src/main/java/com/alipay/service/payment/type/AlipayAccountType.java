/*
 * Defines the account kinds as registered constants. Each constructor call puts the instance into
 * TYPES under its code, and getInstance looks a code up there. For example,
 * getInstance("PRIVATE_ACCOUNT") gives PRIVATE_ACCOUNT, and an unknown code gives null.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayAccountType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * Must stay declared above the constants, since static fields initialize in textual order and
     * the constructor writes into this map.
     */
    private static final Map<String, AlipayAccountType> TYPES = new LinkedHashMap<String, AlipayAccountType>();

    public static final AlipayAccountType PRIVATE_ACCOUNT = new AlipayAccountType("PRIVATE_ACCOUNT", "个人账户");
    public static final AlipayAccountType CORPORATE_ACCOUNT = new AlipayAccountType("CORPORATE_ACCOUNT", "公司账户");

    public static AlipayAccountType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayAccountType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
