/*
 * Distinguishes Alipay fixed-price trades (code "FP") from auctions (code "AP") and maps each code
 * back to its constant.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayTransactionType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayTransactionType> TYPES = new LinkedHashMap<String, AlipayTransactionType>();

    public static final AlipayTransactionType FIXED_PRICE = new AlipayTransactionType("FP", "一口价");
    public static final AlipayTransactionType AUCTION = new AlipayTransactionType("AP", "拍卖");

    /**
     * Any other code yields null, including the constant names FIXED_PRICE or AUCTION themselves,
     * since only the short codes are keys.
     */
    public static AlipayTransactionType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayTransactionType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
