/*
 * Identifies where an Alipay trade came from (a partner, Taobao or Alipay itself) as three
 * constants that getInstance finds again by code.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayTransactionSourceType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    private static final Map<String, AlipayTransactionSourceType> TYPES = new LinkedHashMap<String, AlipayTransactionSourceType>();

    public static final AlipayTransactionSourceType INST_PARTNER = new AlipayTransactionSourceType("INST_PARTNER", "合作伙伴");
    public static final AlipayTransactionSourceType TAOBAO = new AlipayTransactionSourceType("TAOBAO", "淘宝");
    public static final AlipayTransactionSourceType ALIPAY = new AlipayTransactionSourceType("ALIPAY", "支付宝");

    public static AlipayTransactionSourceType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayTransactionSourceType(final String type, final String friendlyType) {
        super(type, friendlyType);
        // Because the constructor registers each instance, all three codes are in the map once
        // class initialization has finished, and any call to getInstance triggers that
        // initialization first.
        TYPES.put(type, this);
    }
}
