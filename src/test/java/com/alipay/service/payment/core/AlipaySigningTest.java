/*
 * Tests the MD5 and RSA signing rules end to end. Requests are signed with the submit services and
 * then passed, as mock servlet requests, to the notify services. Signatures must hold only for
 * unchanged parameters signed with the same key, and WAP notifications must be signed over their
 * fixed field order.
 */
package com.alipay.service.payment.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class AlipaySigningTest {

    /**
     * Adds one value per name, which matches getParameters reading a single value for each
     * parameter.
     */
    private static MockHttpServletRequest request(Map<String, String> params) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addParameter(entry.getKey(), entry.getValue());
        }
        return request;
    }

    /**
     * body is empty, so paraFilter drops it and it is never signed. The map is a HashMap, so only
     * the sorting in createLinkString makes the signed text predictable.
     */
    private static Map<String, String> order() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "create_direct_pay_by_user");
        params.put("out_trade_no", "1001");
        params.put("subject", "印品");
        params.put("total_fee", "10.00");
        params.put("body", "");
        return params;
    }

    @Test
    public void webSignatureHoldsOnlyUnchangedAndWithTheSameKey() {
        AlipaySubmit submit = new AlipaySubmit();
        submit.key = "web-key";
        AlipayNotify notify = new AlipayNotify();
        notify.key = "web-key";
        Map<String, String> signed = submit.buildRequestPara(order());
        assertEquals("MD5", signed.get("sign_type"));
        // The expected text is the filtered parameters, with body left out, sorted by name:
        // out_trade_no, service, subject, total_fee.
        assertEquals(AlipayCore.md5Sign("out_trade_no=1001&service=create_direct_pay_by_user&subject=印品&total_fee=10.00",
                "web-key"), signed.get("sign"));

        Map<String, String> parsed = notify.parseResponse(request(signed));
        assertEquals("1001", parsed.get("out_trade_no"));

        Map<String, String> tampered = new HashMap<String, String>(signed);
        tampered.put("total_fee", "0.01");
        // Changing total_fee changes the signed text and so the MD5, and verification returns
        // null.
        assertNull(notify.parseResponse(request(tampered)));

        notify.key = "other-key";
        assertNull(notify.parseResponse(request(signed)));
    }

    @Test
    public void wapReturnAndNotificationSignatures() throws Exception {
        AlipaySubmitWap submit = new AlipaySubmitWap();
        submit.key = "wap-key";
        AlipayNotifyWap notify = new AlipayNotifyWap();
        notify.key = "wap-key";
        Map<String, String> signed = submit.buildRequestPara(order());
        // The WAP request names its method in sec_id, so no sign_type is added.
        assertNull(signed.get("sign_type"));

        Map<String, String> notification = new HashMap<String, String>();
        notification.put("service", "alipay.wap.trade.create.direct");
        notification.put("v", "1.0");
        notification.put("sec_id", "MD5");
        notification.put("notify_data", "<notify><out_trade_no>1001</out_trade_no></notify>");
        notification.put("sign", AlipayCore.md5Sign("service=alipay.wap.trade.create.direct&v=1.0&sec_id=MD5"
                + "&notify_data=<notify><out_trade_no>1001</out_trade_no></notify>", "wap-key"));
        assertEquals("MD5", notify.parseNotifyResponse(request(notification)).get("sec_id"));
        // sorted by name, as the other signatures are, it does not hold
        notification.put("sign", AlipayCore.buildMysign(notification, "wap-key"));
        assertNull(notify.parseNotifyResponse(request(notification)));

        // The answer is split on "&" and the res_data pair is parsed as XML to read request_token.
        // This works only because the XML itself holds no "&".
        assertEquals("20100830e8085e3e0868a466b822350ede5886e8", submit.getRequestToken("partner=2088&res_data="
                + "<?xml version=\"1.0\" encoding=\"utf-8\"?><direct_trade_create_res><request_token>"
                + "20100830e8085e3e0868a466b822350ede5886e8</request_token></direct_trade_create_res>&v=2.0"));
        // With no res_data pair, nothing is parsed and the result is null.
        assertNull(submit.getRequestToken("partner=2088&res_error=<err><code>0005</code></err>"));
    }

    @Test
    public void appNotificationIsCheckedWithAlipaysPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        AlipayNotify notify = new AlipayNotify();
        // Stored as base64 of the X.509 encoding, which is the form parseAppResponse decodes.
        notify.aliPublicKey = Base64.encodeBase64String(keys.getPublic().getEncoded());

        Map<String, String> params = order();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        // Signs the same filtered, sorted text that parseAppResponse rebuilds, so the two sides
        // agree.
        signature.update(AlipayCore.createLinkString(AlipayCore.paraFilter(params)).getBytes("utf-8"));
        params.put("sign", Base64.encodeBase64String(signature.sign()));
        // Added after signing. paraFilter drops sign_type again, so adding it does not disturb
        // verification.
        params.put("sign_type", "RSA");
        assertEquals("1001", notify.parseAppResponse(request(params)).get("out_trade_no"));

        params.remove("sign");
        // Without sign, parseAppResponse returns null before any key is decoded.
        assertNull(notify.parseAppResponse(request(params)));
    }
}
