/*
 * Registers the currency code that Alipay answers carry. CNY is stored under "156", so
 * getInstance("156") returns CNY and any other code returns null.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayCurrencyType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before CNY so the map exists when CNY's constructor writes into it.
     */
    private static final Map<String, AlipayCurrencyType> TYPES = new LinkedHashMap<String, AlipayCurrencyType>();

    public static final AlipayCurrencyType CNY = new AlipayCurrencyType("156", "人民币");

    public static AlipayCurrencyType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayCurrencyType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
