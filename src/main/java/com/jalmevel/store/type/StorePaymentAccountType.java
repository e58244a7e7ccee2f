/*
 * Extensible set of payment account kinds: each instance registers itself by code in TYPES, so
 * getInstance can turn stored codes back into instances.
 */
package com.jalmevel.store.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorePaymentAccountType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before ALIPAY so the map exists when ALIPAY's constructor puts itself into it.
     */
    private static final Map<String, StorePaymentAccountType> TYPES = new LinkedHashMap<String, StorePaymentAccountType>();

    public static final StorePaymentAccountType ALIPAY = new StorePaymentAccountType("ALIPAY", "Alipay");

    public static StorePaymentAccountType getInstance(final String type) {
        return TYPES.get(type);
    }

    /**
     * A new instance with an existing code replaces the earlier one in the map.
     */
    public StorePaymentAccountType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
