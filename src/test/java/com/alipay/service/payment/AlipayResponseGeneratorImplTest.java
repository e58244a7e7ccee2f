/*
 * Round-trip tests of the Alipay response generator. Each test builds a typed response from a map
 * of raw Alipay parameters and checks how the fields are parsed: enum values by identity, amounts
 * as Money, times as Date, and Y/N or T/F flags as booleans. Most tests then turn the response
 * back into a parameter map and check that raw values not asserted on the response side come
 * through unchanged. The params helper builds the input maps, and format computes the expected
 * dates in the same pattern the parameters use.
 */
package com.alipay.service.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.service.payment.message.AlipayDirectCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowShippingResponse;
import com.alipay.service.payment.message.AlipayResponse;
import com.alipay.service.payment.message.AlipayWapDirectCheckoutNotifyResponse;
import com.alipay.service.payment.type.AlipayAccountType;
import com.alipay.service.payment.type.AlipayLogisticsPaymentType;
import com.alipay.service.payment.type.AlipayLogisticsType;
import com.alipay.service.payment.type.AlipayOperatorRoleType;
import com.alipay.service.payment.type.AlipayPaymentType;
import com.alipay.service.payment.type.AlipayTransactionOperationType;
import com.alipay.service.payment.type.AlipayTransactionStatusType;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.broadleafcommerce.common.money.Money;
import org.junit.Test;

public class AlipayResponseGeneratorImplTest {

    /**
     * Created with new rather than taken from a Spring context, so every call here runs on a plain
     * instance.
     */
    private final AlipayResponseGeneratorImpl generator = new AlipayResponseGeneratorImpl();
    /**
     * Expected dates are parsed with this same pattern, so each assertion compares a Date with a
     * Date rather than with text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Takes alternating name and value arguments: params("a", "1", "b", "2") gives {a=1, b=2}. A
     * repeated name keeps its last value, and an odd count throws at pairs[i + 1].
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void escowCheckoutResponseAndBack() throws Exception {
        // A successful escrow return: is_success is "T", and the two flags are "Y" and "N".
        AlipayEscowCheckoutResponse response = generator.buildEscowCheckoutResponse(params("is_success", "T",
                "out_trade_no", "1001", "partnerId", "2088", "trade_no", "T1", "trade_status", "WAIT_SELLER_SEND_GOODS",
                "notify_time", "2026-12-01 10:00:00", "price", "9.50", "quantity", "1", "buyer_id", "2088B",
                "buyer_email", "buyer@example.com", "use_coupon", "Y", "is_total_fee_adjust", "N", "payment_type", "1",
                "logistics_type", "EMS", "logistics_payment", "BUYER_PAY", "logistics_fee", "12.00",
                "gmt_payment", "2026-12-01 10:01:00", "receive_name", "张三"));
        assertTrue(response.isSuccess());
        assertEquals("1001", response.getOrderNo());
        assertEquals("2088", response.getPartner());
        assertSame(AlipayTransactionStatusType.WAIT_SELLER_SEND_GOODS, response.getTradeStatus());
        assertEquals(format.parse("2026-12-01 10:00:00"), response.getNotifyTime());
        assertEquals(new Money("9.50"), response.getPrice());
        // use_coupon "Y" is expected to read as true, and is_total_fee_adjust "N" at the next line
        // as false.
        assertTrue(response.isUseCoupon());
        assertFalse(response.isTotalFeeAdjusted());
        // assertSame needs the very instance that getInstance("1") returns, not just an equal
        // object.
        assertSame(AlipayPaymentType.getInstance("1"), response.getPaymentType());
        assertSame(AlipayLogisticsType.EMS, response.getLogisticsType());
        assertSame(AlipayLogisticsPaymentType.BUYER_PAY, response.getLogisticsPayment());
        assertEquals(format.parse("2026-12-01 10:01:00"), response.getGmtPayment());
        assertEquals("张三", response.getReceiveName());

        // trade_no, buyer_id and buyer_email are only checked here, so they must survive both
        // directions unchanged.
        Map<String, String> map = generator.createEscowCheckoutResponseMap(response);
        assertEquals("T1", map.get("trade_no"));
        assertEquals("2088B", map.get("buyer_id"));
        assertEquals("buyer@example.com", map.get("buyer_email"));

        // A failed return carries is_success "F" and an error code. An unparsable notify_time such
        // as "yesterday" must give a null time rather than throw.
        AlipayEscowCheckoutResponse failed = generator.buildEscowCheckoutResponse(params("is_success", "F",
                "error", "TRADE_NOT_EXIST", "notify_time", "yesterday"));
        assertFalse(failed.isSuccess());
        assertEquals("TRADE_NOT_EXIST", failed.getError());
        assertNull(failed.getNotifyTime());
    }

    @Test
    public void escowShippingResponse() throws Exception {
        // seller_actions arrives as a bracketed, comma-separated list and operator_role as the
        // letter "S". The test expects an ordered list of operation enums and the SELLER role.
        AlipayEscowShippingResponse response = generator.buildEscowShippingResponse(params("is_success", "T",
                "trade_no", "T1", "seller_type", "PRIVATE_ACCOUNT", "seller_actions", "[REFUSE_TRADE,SEND_GOODS]",
                "buyer_actions", "[CONFIRM_GOODS]", "operator_role", "S", "create_time", "2026-12-01 10:00:00",
                "service_fee", "0.50", "service_fee_ratio", "0.01", "stop_timeout", "T", "total_fee", "21.50"));
        assertSame(AlipayAccountType.PRIVATE_ACCOUNT, response.getSellerType());
        assertEquals(Arrays.asList(AlipayTransactionOperationType.REFUSE_TRADE, AlipayTransactionOperationType.SEND_GOODS),
                response.getSellerActions());
        assertEquals(Arrays.asList(AlipayTransactionOperationType.CONFIRM_GOODS), response.getBuyerActions());
        assertSame(AlipayOperatorRoleType.SELLER, response.getOperatorRole());
        assertEquals(format.parse("2026-12-01 10:00:00"), response.getCreateTime());
        assertEquals(new Money("0.50"), response.getServiceFee());
        assertTrue(response.isStopTimeout());
        assertEquals(new Money("21.50"), response.getTotalFee());
        // With no buyer_actions parameter, the list must be empty rather than null, or isEmpty
        // would throw.
        assertTrue(generator.buildEscowShippingResponse(params("trade_no", "T1")).getBuyerActions().isEmpty());
    }

    @Test
    public void directCheckoutResponseAndBack() throws Exception {
        // The out_channel_* values are pipe-separated and matched by position, so "20.00|1.50"
        // becomes two Money values in that order.
        AlipayDirectCheckoutResponse response = generator.buildDirectCheckoutResponse(params("is_success", "T",
                "out_trade_no", "1001", "trade_status", "TRADE_SUCCESS", "buyer_id", "2088B",
                "buyer_email", "buyer@example.com", "gmt_payment", "2026-12-01 10:01:00",
                "gmt_close", "2026-12-01 11:00:00", "out_channel_type", "BALANCE|COUPON",
                "out_channel_amount", "20.00|1.50", "out_channel_inst", "ALIPAYACCOUNT|COUPON"));
        assertSame(AlipayTransactionStatusType.TRADE_SUCCESS, response.getTradeStatus());
        assertEquals(format.parse("2026-12-01 10:01:00"), response.getGmtPayment());
        assertEquals(format.parse("2026-12-01 11:00:00"), response.getGmtClose());
        assertEquals(Arrays.asList("BALANCE", "COUPON"), response.getOutChannelType());
        assertEquals(Arrays.asList(new Money("20.00"), new Money("1.50")), response.getOutChannelAmount());

        // Going back, the lists are expected to be joined with "|" again, exactly as they arrived.
        Map<String, String> map = generator.createDirectCheckoutResponseMap(response);
        assertEquals("buyer@example.com", map.get("buyer_email"));
        assertEquals("BALANCE|COUPON", map.get("out_channel_type"));
        assertEquals("ALIPAYACCOUNT|COUPON", map.get("out_channel_inst"));
    }

    @Test
    public void wapReturnResponseAndBack() {
        // A WAP return reports its outcome as result "success", not as is_success "T".
        AlipayResponse response = generator.buildWapDirectCheckoutReturnResponse(params("result", "success",
                "out_trade_no", "1001", "trade_no", "T1"));
        assertTrue(response.isSuccess());
        assertEquals("1001", response.getOrderNo());
        assertEquals("T1", generator.createWapDirectCheckoutReturnResponseMap(response).get("trade_no"));
        // Any other result value, here "fail", must give a response that is not a success.
        assertFalse(generator.buildWapDirectCheckoutReturnResponse(params("result", "fail")).isSuccess());
    }

    @Test
    public void wapNotifyResponseAndBack() throws Exception {
        // The WAP notification carries its fields as XML elements inside the single notify_data
        // parameter. It has no gmt_payment element, which is why that time is null at the check
        // below.
        String notify = "<notify><payment_type>1</payment_type><subject>印品</subject><trade_no>T1</trade_no>"
                + "<buyer_email>buyer@example.com</buyer_email><gmt_create>2026-12-01 10:00:00</gmt_create>"
                + "<notify_type>trade_status_sync</notify_type><quantity>1</quantity><out_trade_no>1001</out_trade_no>"
                + "<notify_time>2026-12-01 10:02:00</notify_time><seller_id>2088S</seller_id>"
                + "<trade_status>TRADE_FINISHED</trade_status><is_total_fee_adjust>N</is_total_fee_adjust>"
                + "<total_fee>21.50</total_fee><seller_email>seller@example.com</seller_email>"
                + "<gmt_close>2026-12-01 10:03:00</gmt_close><price>21.50</price><buyer_id>2088B</buyer_id>"
                + "<notify_id>N1</notify_id><use_coupon>N</use_coupon></notify>";
        // The builder's declared result is cast to the notification type to reach its extra
        // getters.
        AlipayWapDirectCheckoutNotifyResponse response = (AlipayWapDirectCheckoutNotifyResponse) generator
                .buildWapDirectCheckoutNotifyResponse(params("notify_data", notify));
        assertEquals("1001", response.getOrderNo());
        assertSame(AlipayTransactionStatusType.TRADE_FINISHED, response.getTradeStatus());
        assertEquals("印品", response.getSubject());
        assertEquals("buyer@example.com", response.getBuyerEmail());
        assertNull(response.getGmtPayment());
        assertEquals(format.parse("2026-12-01 10:03:00"), response.getGmtClose());
        assertEquals(new Money("21.50"), response.getTotalFee());

        // notify_id appears only in the XML, so finding it in the map shows the XML fields are
        // carried back out.
        Map<String, String> map = generator.createWapDirectCheckoutNotifyResponseMap(response);
        assertEquals("buyer@example.com", map.get("buyer_email"));
        assertEquals("N1", map.get("notify_id"));
    }
}
