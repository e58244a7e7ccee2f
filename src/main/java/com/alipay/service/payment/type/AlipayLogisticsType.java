/*
 * Registers the logistics codes EXPRESS, EMS and POST. The lookup in getInstance is exact, so
 * getInstance("EMS") returns EMS, while getInstance("ems") returns null.
 */
package com.alipay.service.payment.type;

import com.jalmevel.util.EternalEnumerationType;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayLogisticsType extends EternalEnumerationType {

    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps registration order, EXPRESS, EMS, POST, though only getInstance reads
     * this map here.
     */
    private static final Map<String, AlipayLogisticsType> TYPES = new LinkedHashMap<String, AlipayLogisticsType>();

    public static final AlipayLogisticsType EXPRESS = new AlipayLogisticsType("EXPRESS", "快递");
    public static final AlipayLogisticsType EMS = new AlipayLogisticsType("EMS", "EMS");
    public static final AlipayLogisticsType POST = new AlipayLogisticsType("POST", "平邮");

    public static AlipayLogisticsType getInstance(final String type) {
        return TYPES.get(type);
    }

    public AlipayLogisticsType(final String type, final String friendlyType) {
        super(type, friendlyType);
        TYPES.put(type, this);
    }
}
