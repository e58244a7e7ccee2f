/*
 * Declares conversions between flat string-keyed parameter maps and typed Alipay response objects;
 * each flow has a build method from map to object, and most have a create method back to a map.
 */
package com.alipay.service.payment;

import com.alipay.service.payment.message.AlipayDirectCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowShippingResponse;
import com.alipay.service.payment.message.AlipayResponse;
import com.alipay.service.payment.message.AlipayWapDirectCheckoutNotifyResponse;

import java.util.Map;

public interface AlipayResponseGenerator {

    AlipayEscowCheckoutResponse buildEscowCheckoutResponse(Map<String, String> parameters);

    /**
     * Shipping has only the map-to-object direction; no create method is declared for it.
     */
    AlipayEscowShippingResponse buildEscowShippingResponse(Map<String, String> parameters);

    Map<String, String> createEscowCheckoutResponseMap(AlipayEscowCheckoutResponse response);

    AlipayDirectCheckoutResponse buildDirectCheckoutResponse(Map<String, String> parameters);

    Map<String, String> createDirectCheckoutResponseMap(AlipayDirectCheckoutResponse response);

    AlipayResponse buildWapDirectCheckoutReturnResponse(Map<String, String> parameters);

    Map<String, String> createWapDirectCheckoutReturnResponseMap(AlipayResponse response);

    /**
     * Returns the general AlipayResponse, while the matching create method takes the
     * notify-specific type.
     */
    AlipayResponse buildWapDirectCheckoutNotifyResponse(Map<String, String> parameters);

    Map<String, String> createWapDirectCheckoutNotifyResponseMap(AlipayWapDirectCheckoutNotifyResponse response);

}
