/*
 * Drives AlipayController's notification handlers for the web, app, escrow and WAP flows with
 * signed, tampered or forged parameter maps. After each call it checks the answer string, success
 * or failure, and the order as stored afterwards. Maps are signed through the context's
 * etnAlipaySubmitService, by RSA with the key in stubs/alipay-app-private-key.pem, or by MD5 over
 * the WAP fields, and are posted through AlipayRequests.request. assertOrder goes through reload,
 * which clears the entity manager first, so each check reads what the handler stored.
 */
package com.jalmevel.checkout.controller;

import static com.jalmevel.test.AlipayRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.service.payment.core.AlipayCore;
import com.alipay.service.payment.core.AlipaySubmit;
import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.service.type.EternalOrderStatus;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.payment.service.type.EternalPaymentInfoType;
import com.jalmevel.test.EternalContextTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.codec.binary.Base64;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AlipayNotifyTest extends EternalContextTest {

    /**
     * Signs parameter maps with the context's Alipay settings, and the tests post
     * buildRequestPara's result as a genuine notification. Changing trade_status in that result
     * afterwards is expected to break the signature.
     */
    @Resource(name = "etnAlipaySubmitService")
    protected AlipaySubmit submitService;

    private final MockHttpServletResponse response = new MockHttpServletResponse();

    /**
     * This is the smallest notification the tests send. Only the order number and trade status
     * vary, and the app test reads the fixed trade_no back from the stored payment info.
     */
    private static Map<String, String> trade(String orderNumber, String status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", orderNumber);
        params.put("trade_no", "2026121100001");
        params.put("trade_status", status);
        params.put("notify_time", "2026-12-11 10:00:00");
        return params;
    }

    /**
     * Signs the trade with the submit service and posts it to the escrow handler of a new
     * controller.
     */
    private String escow(String orderNumber, String status) {
        return controller().alipayEscowNotify(request(submitService.buildRequestPara(trade(orderNumber, status))),
                response, null);
    }

    /** @return the order's audits */
    private int assertOrder(String orderNumber, OrderStatus status, PaymentStatus paymentStatus) {
        // Returning the audit count lets a caller compare it across notifications and so prove how
        // many audits each one added.
        EternalOrder order = reload(orderNumber);
        assertEquals(status, order.getStatus());
        assertEquals(paymentStatus, order.getPaymentStatus());
        return auditService.findAuditsByOrder(order).size();
    }

    @Test
    public void directNotifyPaysTheOrderWhenSigned() throws Exception {
        AlipayController controller = controller();
        // The direct checkout comes first. Until a valid notification arrives, the test expects
        // order 1005 to stay UPLOADED and OUTSTANDING.
        controller.alipayDirectCheckout(new MockHttpServletRequest(), "1005");
        Map<String, String> signed = submitService.buildRequestPara(trade("1005", "TRADE_SUCCESS"));
        // Changing trade_status after signing leaves the sign stale, so the handler must answer
        // failure and leave the order as it was.
        signed.put("trade_status", "TRADE_FINISHED");
        assertEquals("failure", controller.alipayDirectNotify(request(signed), response, null));
        assertOrder("1005", EternalOrderStatus.UPLOADED, PaymentStatus.OUTSTANDING);
        // The same trade, signed and left untouched, is accepted: the order becomes CONFIRMED and
        // PAID and gets a submit date.
        assertEquals("success", controller.alipayDirectNotify(
                request(submitService.buildRequestPara(trade("1005", "TRADE_SUCCESS"))), response, null));
        assertOrder("1005", EternalOrderStatus.CONFIRMED, PaymentStatus.PAID);
        assertNotNull(reload("1005").getSubmitDate());
    }

    @Test
    public void appNotifyIsCheckedWithRsaAndCreatesThePaymentInfo() throws Exception {
        // Removing the BEGIN and END lines leaves the Base64 body of a PKCS#8 key, and
        // commons-codec skips the remaining line breaks when decoding.
        String pem = new String(Files.readAllBytes(Paths.get("stubs/alipay-app-private-key.pem")), "utf-8");
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decodeBase64(pem.replaceAll("-----[A-Z ]+-----", "")))));
        Map<String, String> params = trade("1006", "TRADE_SUCCESS");
        // The signature is taken before sign and sign_type are added to the map, so neither is
        // part of the signed text.
        rsa.update(AlipayCore.createLinkString(params).getBytes("utf-8"));
        params.put("sign", Base64.encodeBase64String(rsa.sign()));
        params.put("sign_type", "RSA");
        // With no payment info beforehand, index 0 after the notification is the one it created.
        assertEquals(0, reload("1006").getPaymentInfos().size());

        // The copy carries the old sign with another order number, so refusing it shows that
        // out_trade_no is covered. params itself stays intact for the genuine call.
        Map<String, String> tampered = new HashMap<String, String>(params);
        tampered.put("out_trade_no", "1002");
        assertEquals("failure", controller().alipayAppDirectNotify(request(tampered), response, null));
        assertEquals("success", controller().alipayAppDirectNotify(request(params), response, null));
        EternalOrder order = reload("1006");
        assertEquals(PaymentStatus.PAID, order.getPaymentStatus());
        assertEquals(EternalPaymentInfoType.ALIPAY, order.getPaymentInfos().get(0).getType());
        assertEquals("2026121100001", order.getPaymentInfos().get(0).getAdditionalFields().get("trade_no"));
    }

    @Test
    public void escowNotifyMovesOnlyTheOrdersInTheirStatus() throws Exception {
        controller().alipayDirectCheckout(new MockHttpServletRequest(), "1008");
        assertEquals("success", escow("1008", "WAIT_SELLER_SEND_GOODS"));
        assertOrder("1008", EternalOrderStatus.CONFIRMED, PaymentStatus.PAID);
        // Once 1008 is CONFIRMED and PAID, the later escrow statuses still answer success, but the
        // test expects them to change nothing.
        assertEquals("success", escow("1008", "WAIT_BUYER_CONFIRM_GOODS"));
        assertEquals("success", escow("1008", "TRADE_FINISHED"));
        assertOrder("1008", EternalOrderStatus.CONFIRMED, PaymentStatus.PAID);

        // Order 1009 is expected to start SHIPPED_TO_STORE and PAID, and each escrow step adds one
        // audit. With n audits at the start, WAIT_BUYER_CONFIRM_GOODS gives SHIPPED with n+1, and
        // TRADE_FINISHED gives COMPLETED with n+2.
        int audits = assertOrder("1009", EternalOrderStatus.SHIPPED_TO_STORE, PaymentStatus.PAID);
        assertEquals("success", escow("1009", "WAIT_BUYER_CONFIRM_GOODS"));
        assertEquals(audits + 1, assertOrder("1009", EternalOrderStatus.SHIPPED, PaymentStatus.PAID));
        assertEquals("success", escow("1009", "TRADE_FINISHED"));
        assertEquals(audits + 2, assertOrder("1009", EternalOrderStatus.COMPLETED, PaymentStatus.PAID));
        assertEquals("success", escow("1010", "WAIT_SELLER_SEND_GOODS"));
        assertOrder("1010", EternalOrderStatus.SHIPPED, PaymentStatus.PAID);

        Map<String, String> forged = trade("1010", "TRADE_FINISHED");
        // A sign of 0 on an otherwise unsigned map must be refused, so TRADE_FINISHED must not
        // complete the order.
        forged.put("sign", "0");
        assertEquals("failure", controller().alipayEscowNotify(request(forged), response, null));
        assertOrder("1010", EternalOrderStatus.SHIPPED, PaymentStatus.PAID);
    }

    @Test
    public void wapNotifyIsSignedInItsFixedOrder() throws Exception {
        controller().alipayWapDirectCheckout(new MockHttpServletRequest(), "1007");
        // The trade fields travel as XML inside notify_data, and the test later expects
        // buyer_email from it among the payment info's additional fields.
        String data = "<notify><payment_type>1</payment_type><subject>印品</subject><trade_no>T7</trade_no>"
                + "<buyer_email>b@example.com</buyer_email><gmt_create>2026-12-11 10:00:00</gmt_create>"
                + "<notify_type>trade_status_sync</notify_type><quantity>1</quantity><out_trade_no>1007</out_trade_no>"
                + "<notify_time>2026-12-11 10:00:00</notify_time><seller_id>2088</seller_id>"
                + "<trade_status>TRADE_SUCCESS</trade_status><is_total_fee_adjust>N</is_total_fee_adjust>"
                + "<total_fee>120.00</total_fee><seller_email>s@example.com</seller_email>"
                + "<price>120.00</price><buyer_id>2088B</buyer_id>"
                + "<notify_id>N7</notify_id><use_coupon>N</use_coupon></notify>";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "alipay.wap.trade.create.direct");
        params.put("v", "1.0");
        params.put("sec_id", "MD5");
        params.put("notify_data", data);
        // A sign from buildMysign over the whole map with the WAP key is expected to be refused,
        // leaving the order UPLOADED and OUTSTANDING.
        params.put("sign", AlipayCore.buildMysign(params, "demo0md5key0for0eternal0wap00000"));
        assertEquals("failure", controller().alipayWapDirectNotify(request(params), response, null));
        assertOrder("1007", EternalOrderStatus.UPLOADED, PaymentStatus.OUTSTANDING);
        // The accepted sign is MD5 with the WAP key over service, v, sec_id and notify_data,
        // joined in that fixed order rather than sorted by name.
        params.put("sign", AlipayCore.md5Sign("service=alipay.wap.trade.create.direct&v=1.0&sec_id=MD5&notify_data="
                + data, "demo0md5key0for0eternal0wap00000"));
        assertEquals("success", controller().alipayWapDirectNotify(request(params), response, null));
        assertOrder("1007", EternalOrderStatus.CONFIRMED, PaymentStatus.PAID);
        assertEquals("b@example.com", reload("1007").getPaymentInfos().get(0).getAdditionalFields().get("buyer_email"));
    }
}
