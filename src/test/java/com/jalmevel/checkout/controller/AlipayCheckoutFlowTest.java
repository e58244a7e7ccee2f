/*
 * End-to-end Alipay checkout tests run through the controller in the application context. Each
 * test starts a checkout for a prepared order, decodes the redirect's query into a map, and passes
 * it through the mock gateway or a hand-built return. It then checks the view the controller picks
 * and the order's payment status, order status, submit date and audit count. Tampered, unsigned or
 * failed returns must give the error view and leave the order outstanding.
 */
package com.jalmevel.checkout.controller;

import static com.jalmevel.test.AlipayRequests.query;
import static com.jalmevel.test.AlipayRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.service.payment.core.AlipayNotify;
import com.alipay.service.payment.core.AlipaySubmit;
import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.service.type.EternalOrderStatus;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.test.EternalContextTest;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.servlet.mvc.multiaction.NoSuchRequestHandlingMethodException;

public class AlipayCheckoutFlowTest extends EternalContextTest {

    /**
     * These are the configured services, so signatures made or checked here use the same key as
     * the controller.
     */
    @Resource(name = "etnAlipayNotifyService")
    protected AlipayNotify notifyService;

    @Resource(name = "etnAlipaySubmitService")
    protected AlipaySubmit submitService;

    /**
     * A single mock response is reused by every controller call in a test.
     */
    private final MockHttpServletResponse response = new MockHttpServletResponse();

    /**
     * A successful return must add exactly one audit, so callers read the count before handling
     * the return.
     */
    private void assertPaidAndConfirmed(String orderNumber, int auditsBefore) {
        EternalOrder order = reload(orderNumber);
        assertEquals(PaymentStatus.PAID, order.getPaymentStatus());
        assertEquals(EternalOrderStatus.CONFIRMED, order.getStatus());
        assertNotNull(order.getSubmitDate());
        assertEquals(auditsBefore + 1, auditService.findAuditsByOrder(order).size());
    }

    @Test
    public void directCheckoutThroughTheMockGatewayAndBack() throws Exception {
        AlipayController controller = controller();
        // With the mock enabled, the checkout redirects to the mock gateway and carries the signed
        // request in its query.
        String redirect = controller.alipayDirectCheckout(new MockHttpServletRequest(), "1001");
        assertTrue(redirect, redirect.startsWith("redirect:/alipay/alipay_mock?"));
        Map<String, String> request = query(redirect);
        assertEquals("create_direct_pay_by_user", request.get("service"));
        assertEquals("1001", request.get("out_trade_no"));
        assertEquals("120.00", request.get("price"));
        // Royalty is off by default, so no royalty_parameters are sent.
        assertNull(request.get("royalty_parameters"));

        // The mock gateway answers with a redirect to the direct-return callback, and its query
        // holds the result parameters.
        String back = controller.alipayMockGateway(request(request), response, new ExtendedModelMap());
        assertTrue(back, back.startsWith("redirect:/alipay/callback/alipay_direct_return?"));
        Map<String, String> result = query(back);
        assertEquals("TRADE_SUCCESS", result.get("trade_status"));
        assertEquals("T", result.get("is_success"));

        int audits = auditService.findAuditsByOrder(reload("1001")).size();
        Map<String, String> tampered = new HashMap<String, String>(result);
        // Changing out_trade_no breaks the signature, so the return is refused and order 1001
        // stays outstanding.
        tampered.put("out_trade_no", "1002");
        assertEquals("alipay/alipayError", controller.alipayDirectReturn(request(tampered), response, null));
        assertEquals(PaymentStatus.OUTSTANDING, reload("1001").getPaymentStatus());

        assertEquals("ajaxredirect:/confirmation/1001", controller.alipayDirectReturn(request(result), response, null));
        assertPaidAndConfirmed("1001", audits);
        // An unknown order number sends the buyer back to the cart.
        assertEquals("redirect:/cart", controller.alipayDirectCheckout(new MockHttpServletRequest(), "9999"));
        // With alipayMock off, the mock gateway handler must throw. fail() catches the case where
        // it returns instead.
        ReflectionTestUtils.setField(controller, "alipayMock", false);
        try {
            controller.alipayMockGateway(request(request), response, null);
            fail();
        } catch (NoSuchRequestHandlingMethodException e) {
        }
    }

    @Test
    public void directCheckoutSharesTheTotalWithTheStoreWhenRoyaltyIsOn() throws Exception {
        Object checkoutService = context.getBean("etnAlipayCheckoutService");
        Object factory = context.getBean("etnAlipayPaymentInfoFactory");
        // Each bean holds its own royaltyFlag, so both are switched. The finally block switches
        // them back so other tests in the shared context see royalty off.
        ReflectionTestUtils.setField(checkoutService, "royaltyFlag", true);
        ReflectionTestUtils.setField(factory, "royaltyFlag", true);
        try {
            Map<String, String> request = query(controller().alipayDirectCheckout(new MockHttpServletRequest(), "1002"));
            assertEquals("10", request.get("royalty_type"));
            // The royalty parameters take the form account^amount^text, with the text naming the
            // order number.
            assertEquals("jn01@eternal.example^118.56^订单分成，订单号：1002", request.get("royalty_parameters"));
        } finally {
            ReflectionTestUtils.setField(checkoutService, "royaltyFlag", false);
            ReflectionTestUtils.setField(factory, "royaltyFlag", false);
        }
    }

    @Test
    public void escowCheckoutAndItsReturn() throws Exception {
        AlipayController controller = controller();
        // An escrow checkout sends the goods price and the logistics fee as separate values,
        // together with the receiver's zip, mobile, name and full address.
        String redirect = controller.alipayEscowCheckout(new MockHttpServletRequest(), "1004");
        Map<String, String> request = query(redirect);
        assertEquals("create_partner_trade_by_buyer", request.get("service"));
        assertEquals("100.00", request.get("price"));
        assertEquals("EMS", request.get("logistics_type"));
        assertEquals("20.00", request.get("logistics_fee"));
        assertEquals("BUYER_PAY", request.get("logistics_payment"));
        assertEquals("250000", request.get("receive_zip"));
        assertEquals("13800000000", request.get("receive_mobile"));
        assertEquals("张", request.get("receive_name"));
        assertEquals("中国山东济南历下区经十路100号", request.get("receive_address"));
        // The redirect's parameters must verify under the configured MD5 key.
        assertNotNull(notifyService.parseResponse(request(request)));

        int audits = auditService.findAuditsByOrder(reload("1004")).size();
        Map<String, String> result = new HashMap<String, String>();
        result.put("is_success", "T");
        result.put("out_trade_no", "1004");
        result.put("trade_status", "WAIT_SELLER_SEND_GOODS");
        result.put("buyer_email", "buyer@example.com");
        // The hand-built result has no sign, so the escrow return is refused.
        assertEquals("alipay/alipayError", controller.alipayEscowReturn(request(result), response, null));
        assertEquals("ajaxredirect:/confirmation/1004",
                controller.alipayEscowReturn(request(submitService.buildRequestPara(result)), response, null));
        assertPaidAndConfirmed("1004", audits);
        // The buyer_email from the return is kept in the first payment info's additional fields.
        assertEquals("buyer@example.com", reload("1004").getPaymentInfos().get(0).getAdditionalFields().get("buyer_email"));
    }

    @Test
    public void wapCheckoutThroughTheWapMockGatewayAndBack() throws Exception {
        AlipayController controller = controller();
        String redirect = controller.alipayWapDirectCheckout(new MockHttpServletRequest(), "1003");
        assertTrue(redirect, redirect.startsWith("redirect:/alipay/alipay_wap_mock?"));
        Map<String, String> request = query(redirect);
        assertEquals("alipay.wap.auth.authAndExecute", request.get("service"));

        String back = controller.alipayWapMockGateway(request(request), response, new ExtendedModelMap());
        assertTrue(back, back.startsWith("redirect:/alipay/callback/alipay_wap_direct_return?"));
        Map<String, String> result = query(back);
        assertEquals("success", result.get("result"));

        int audits = auditService.findAuditsByOrder(reload("1003")).size();
        // This edits result in place, which is why the successful call below decodes the query of
        // back again.
        result.put("result", "fail");
        assertEquals("alipay/alipayError", controller.alipayWapDirectReturn(request(result), response, null));
        assertEquals(PaymentStatus.OUTSTANDING, reload("1003").getPaymentStatus());
        assertEquals("ajaxredirect:/confirmation/1003",
                controller.alipayWapDirectReturn(request(query(back)), response, null));
        assertPaidAndConfirmed("1003", audits);
    }
}
