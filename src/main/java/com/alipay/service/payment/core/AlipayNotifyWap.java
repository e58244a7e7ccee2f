package com.alipay.service.payment.core;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Checks the returns and notifications of Alipay's WAP gateway.
 */
@Service("etnAlipayNotifyWapService")
public class AlipayNotifyWap {

    @Value("${alipay.wap.key}")
    protected String key;

    /**
     * The return's parameters when their MD5 signature holds, else null.
     */
    public Map<String, String> parseResponse(HttpServletRequest request) {
        return AlipayCore.verifiedParameters(request, key);
    }

    /**
     * The notification's parameters when its MD5 signature holds, else null: a WAP notification is signed
     * over service, v, sec_id and notify_data, in that order.
     */
    public Map<String, String> parseNotifyResponse(HttpServletRequest request) {
        Map<String, String> params = AlipayCore.getParameters(request);
        String text = "service=" + params.get("service") + "&v=" + params.get("v") + "&sec_id="
                + params.get("sec_id") + "&notify_data=" + params.get("notify_data");
        return AlipayCore.md5Sign(text, key).equals(params.get("sign")) ? params : null;
    }
}
