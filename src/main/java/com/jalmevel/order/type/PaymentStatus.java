/*
 * Defines the order payment states OUTSTANDING and PAID, registered by code in a map so the
 * entities can store the code and get the constant back.
 */
package com.jalmevel.order.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentStatus extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, PaymentStatus> TYPES = new LinkedHashMap<String, PaymentStatus>();

    public static final PaymentStatus OUTSTANDING = new PaymentStatus("OUTSTANDING", "Outstanding");
    public static final PaymentStatus PAID = new PaymentStatus("PAID", "Paid");

    /**
     * Returns null for a null or unregistered code.
     */
    public static PaymentStatus getInstance(final String type) {
        return TYPES.get(type);
    }

    public PaymentStatus(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
