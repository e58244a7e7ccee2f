/*
 * Builds Broadleaf PaymentInfo objects for Alipay checkout, filling their additional fields with
 * Alipay request parameters taken from the order and from injected configuration.
 * constructPaymentInfo fills the web checkout fields, including logistics and receiver address.
 * constructDirectPaymentInfo reuses those fields, replaces the price with the order total and may
 * add royalty split parameters. constructWapDirectPaymentInfo fills the WAP fields and, unless
 * mocked, first asks the token gateway through alipaySubmitWapService for a request token. Each
 * call builds a new PaymentInfoImpl, and the only shared state is the injected configuration.
 */
package com.alipay.service.payment;

import com.alipay.service.payment.core.AlipaySubmitWap;
import com.jalmevel.payment.service.type.EternalPaymentInfoType;
import com.jalmevel.profile.domain.EternalAddress;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.common.time.SystemTime;
import org.broadleafcommerce.core.order.domain.FulfillmentGroup;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.payment.domain.PaymentInfo;
import org.broadleafcommerce.core.payment.domain.PaymentInfoImpl;
import org.springframework.beans.factory.annotation.Value;

public class AlipayPaymentInfoFactoryImpl implements AlipayPaymentInfoFactory {
	private static final Log LOG = LogFactory.getLog(AlipayPaymentInfoFactoryImpl.class);
	
	@Value("${application.url}")
	protected String websiteUrl;
	
	@Value("${alipay.partner}")
	protected String partner;
	
	@Value("${alipay.notify_url}")
	protected String notifyUrl;
	
	@Value("${alipay.return_url}")
	protected String returnUrl;
	
	@Value("${alipay.seller_email}")
	protected String sellerEmail;
	
	@Value("${alipay.seller_id}")
	protected String sellerId;
	
	/**
	 * Defaults to true both here and in the property default; while true, the WAP method skips the
	 * gateway call entirely.
	 */
	@Value("${alipay.wap.mock:true}")
	protected Boolean mockWap = true;
	
	@Value("${alipay.wap.partner}")
	protected String partnerWap;
	
	@Value("${alipay.wap.notify_url}")
	protected String notifyUrlWap;
	
	@Value("${alipay.wap.return_url}")
	protected String returnUrlWap;
	
	@Value("${alipay.wap.seller_email}")
	protected String sellerEmailWap;
	
	@Value("${alipay.wap.seller_id}")
	protected String sellerIdWap;
	
	/**
	 * Read only when mockWap is false, as the address the token request is sent to.
	 */
	@Value("${alipay.wap.token_gateway:http://wappaygw.alipay.com/service/rest.htm?}")
	protected String wapTokenGateway;
	
	/**
	 * Gates royalty_parameters in constructDirectPaymentInfo; with the default false, any royalty
	 * map passed in is ignored.
	 */
	@Value("${alipay.royalty.flag:false}")
	protected Boolean royaltyFlag = false;
	
	@Resource(name="etnAlipaySubmitWapService")
	protected AlipaySubmitWap alipaySubmitWapService;

	/**
	 * price and logistics_fee are adjusted when subTotal is 0.00
	 */
	public PaymentInfo constructPaymentInfo(Order order) {
		// The pattern always gives two decimals with the default HALF_EVEN rounding, e.g. 12.5
		// becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		PaymentInfoImpl paymentInfo = new PaymentInfoImpl();
		paymentInfo.setOrder(order);
		paymentInfo.setType(EternalPaymentInfoType.ALIPAY);
		// Appends the current time, down to milliseconds, to the order number so that repeated
		// payment attempts for one order get distinct reference numbers.
		paymentInfo.setReferenceNumber(order.getOrderNumber()+"-"+new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));
		paymentInfo.setAmount(order.getTotal());
		paymentInfo.getAdditionalFields().put("partner", partner);
		paymentInfo.getAdditionalFields().put("_input_charset", "utf-8");
		paymentInfo.getAdditionalFields().put("payment_type", "1");
		paymentInfo.getAdditionalFields().put("notify_url", notifyUrl);
		paymentInfo.getAdditionalFields().put("return_url", returnUrl);
		// Exactly one seller key is sent: seller_email when it is configured, otherwise seller_id.
		if(StringUtils.isBlank(sellerEmail)) {
			paymentInfo.getAdditionalFields().put("seller_id", sellerId);
		} else {
			paymentInfo.getAdditionalFields().put("seller_email", sellerEmail);
		}
		paymentInfo.getAdditionalFields().put("out_trade_no", order.getOrderNumber());
		paymentInfo.getAdditionalFields().put("subject", "印品");
		paymentInfo.getAdditionalFields().put("body", "印品");
		paymentInfo.getAdditionalFields().put("show_url", websiteUrl+"/account/orders/"+order.getOrderNumber());
		paymentInfo.getAdditionalFields().put("payment_type", "1");
		// A zero subtotal is sent as 0.01 so price is never 0.00; the same cent is taken off
		// logistics_fee below, so price plus logistics_fee still equals subtotal plus shipping.
		// Example: subtotal 0 and shipping 10.00 give price "0.01" and logistics_fee "9.99".
		Money subTotal = order.getSubTotal().isZero() ? new Money(0.01) : order.getSubTotal();
		paymentInfo.getAdditionalFields().put("price", df.format(subTotal.getAmount()));
		paymentInfo.getAdditionalFields().put("quantity", "1");
		// Only the first fulfillment group supplies the shipping method and address; an order with
		// no groups throws IndexOutOfBoundsException here.
		FulfillmentGroup fulfillment = order.getFulfillmentGroups().get(0);
		String shippingMethod = "EXPRESS";
		// Exact, case-sensitive match on the option name: "EMS" maps to EMS, "平邮" maps to POST,
		// and any other name falls back to EXPRESS.
		if(fulfillment.getFulfillmentOption().getName().equals("EMS")) {
			shippingMethod = "EMS";
		} else if(fulfillment.getFulfillmentOption().getName().equals("平邮")) {
			shippingMethod = "POST";
		}
		paymentInfo.getAdditionalFields().put("logistics_type", shippingMethod);
		Money totalShipping = order.getSubTotal().isZero() ? order.getTotalShipping().subtract(new Money(0.01)) : order.getTotalShipping();
		paymentInfo.getAdditionalFields().put("logistics_fee", df.format(totalShipping.getAmount()));
		// Decided from the unadjusted shipping total, so the one-cent shift above never changes
		// who pays shipping.
		paymentInfo.getAdditionalFields().put("logistics_payment", order.getTotalShipping().isZero() ? "SELLER_PAY" : "BUYER_PAY");
		// Assumes the address is an EternalAddress; any other implementation fails with
		// ClassCastException.
		EternalAddress shippingAddress = (EternalAddress) fulfillment.getAddress();
		paymentInfo.getAdditionalFields().put("receive_name", shippingAddress.getLastName());
		// Joins country, state, city, county and both address lines with no separators, skipping
		// any part that is null or blank, so an address with nothing filled in yields an empty
		// string.
		StringBuffer sb = new StringBuffer();
		sb.append((shippingAddress.getCountry()==null || StringUtils.isBlank(shippingAddress.getCountry().getName()))? "" : shippingAddress.getCountry().getName());
		sb.append((shippingAddress.getState()==null || StringUtils.isBlank(shippingAddress.getState().getName()))? "" : shippingAddress.getState().getName());
		sb.append((shippingAddress.getEternalCity()==null || StringUtils.isBlank(shippingAddress.getEternalCity().getName()))? "" : shippingAddress.getEternalCity().getName());
		sb.append((shippingAddress.getEternalCounty()==null || StringUtils.isBlank(shippingAddress.getEternalCounty().getName()))? "" : shippingAddress.getEternalCounty().getName());
		sb.append(StringUtils.isBlank(shippingAddress.getAddressLine1())? "" : shippingAddress.getAddressLine1());
		sb.append(StringUtils.isBlank(shippingAddress.getAddressLine2())? "" : shippingAddress.getAddressLine2());
		paymentInfo.getAdditionalFields().put("receive_address", sb.toString());
		paymentInfo.getAdditionalFields().put("receive_zip", shippingAddress.getPostalCode());
		// Both phone fields are put as null when the matching phone object is absent.
		paymentInfo.getAdditionalFields().put("receive_mobile", shippingAddress.getPhonePrimary()==null ? null : shippingAddress.getPhonePrimary().getPhoneNumber());
		paymentInfo.getAdditionalFields().put("receive_phone", shippingAddress.getPhoneSecondary()==null ? null : shippingAddress.getPhoneSecondary().getPhoneNumber());
		
		return paymentInfo;
	}

	@Override
	public PaymentInfo constructWapDirectPaymentInfo(Order order) {
		DecimalFormat df = new DecimalFormat("0.00");
		PaymentInfoImpl paymentInfo = new PaymentInfoImpl();
		paymentInfo.setOrder(order);
		paymentInfo.setType(EternalPaymentInfoType.ALIPAY_WAP);
		paymentInfo.setReferenceNumber(order.getOrderNumber()+"-"+new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));
		paymentInfo.setAmount(order.getTotal());
		paymentInfo.getAdditionalFields().put("partner", partnerWap);
		paymentInfo.getAdditionalFields().put("format", "xml");
		paymentInfo.getAdditionalFields().put("v", "2.0");
		// req_id and out_trade_no both carry the plain order number, without the timestamp used in
		// the reference number.
		paymentInfo.getAdditionalFields().put("req_id", order.getOrderNumber());
		paymentInfo.getAdditionalFields().put("sec_id", "MD5");
		paymentInfo.getAdditionalFields().put("out_trade_no", order.getOrderNumber());
		
		// stays null when the WAP gateway is mocked
		String request_token = null;
		if(!mockWap) {
			// Builds the direct_trade_create_req XML; the total is formatted from the full order
			// total, not from the subtotal and shipping split used by the web fields.
			StringBuffer sb = new StringBuffer();
			sb.append("<direct_trade_create_req>")
				.append("<subject>印品</subject>")
				.append("<out_trade_no>").append(order.getOrderNumber()).append("</out_trade_no>")
				.append("<total_fee>").append(df.format(order.getTotal().getAmount())).append("</total_fee>")
				.append("<seller_account_name>").append(StringUtils.isBlank(sellerEmailWap)?sellerIdWap:sellerEmailWap).append("</seller_account_name>")
				.append("<call_back_url>").append(returnUrlWap).append("</call_back_url>")
				.append("<notify_url>").append(notifyUrlWap).append("</notify_url>")
				.append("</direct_trade_create_req>");
			Map<String, String> sParaTempToken = new HashMap<String, String>();
			sParaTempToken.put("_input_charset", "utf-8");
			sParaTempToken.put("service", "alipay.wap.trade.create.direct");
			sParaTempToken.put("partner", partnerWap);
			sParaTempToken.put("sec_id", "MD5");
			sParaTempToken.put("format", "xml");
			sParaTempToken.put("v", "2.0");
			sParaTempToken.put("req_id", order.getOrderNumber());
			sParaTempToken.put("req_data", sb.toString());
			try {
				String sHtmlTextToken = alipaySubmitWapService.buildRequest(wapTokenGateway, "", "", sParaTempToken);
				// The gateway response is URL-decoded before the token is parsed out of it.
				sHtmlTextToken = URLDecoder.decode(sHtmlTextToken, "utf-8");
				request_token = alipaySubmitWapService.getRequestToken(sHtmlTextToken);
				// A blank token or any exception aborts with a null return instead of a
				// PaymentInfo, so callers must handle null.
				if(StringUtils.isBlank(request_token)) {
					LOG.error("Failed to create trade for WAP direct checkout, orderNo: "+order.getOrderNumber()+", response: "+sHtmlTextToken);
					return null;
				}
			} catch (Exception e) {
				LOG.error("Failed to create trade for WAP direct checkout, orderNo: "+order.getOrderNumber(), e);
				return null;
			}
		}
		// Wraps the token for the later auth_and_execute request; when mocked, string
		// concatenation puts the literal text "null" in the token element.
		paymentInfo.getAdditionalFields().put("req_data", "<auth_and_execute_req><request_token>"+request_token+"</request_token></auth_and_execute_req>");
		return paymentInfo;
	}

	/**
	 * Format for the royalty variable is <Alipay Account>^<Amount>^<Description>...
	 * Example: alipay@example.com^2.00^杂志费用|alipay@example.com^4.00^书籍费用
	 */
	@SuppressWarnings("deprecation")
	@Override
	public PaymentInfo constructDirectPaymentInfo(Order order, Map<String, Money> royalty) {
		DecimalFormat df = new DecimalFormat("0.00");
		// DOWN truncates rather than rounds, e.g. 12.349 formats as "12.34", unlike the half-even
		// formatting in constructPaymentInfo.
		df.setRoundingMode(RoundingMode.DOWN);
		
		// Starts from the full web field set; only price is overwritten, so logistics_fee and the
		// other fields from constructPaymentInfo stay in the map.
		PaymentInfo paymentInfo = constructPaymentInfo(order);
		// A zero total is sent as 0.01, so price is never "0.00".
		Money total = order.getTotal().isZero() ? new Money(0.01) : order.getTotal();
		paymentInfo.getAdditionalFields().put("price", df.format(total.getAmount()));
		// Royalties are added only when the flag is on and the map is non-null and non-empty.
		if(royaltyFlag && royalty!=null && royalty.size()>0) {
			paymentInfo.getAdditionalFields().put("royalty_type", "10");
			StringBuffer sb = new StringBuffer();
			int i = 0;
			// Entries are joined with "|" in the map's iteration order, each written as
			// account^amount^description, with the order number in the description.
			for(Map.Entry<String, Money> entry : royalty.entrySet()) {
				if(i != 0) {
					sb.append("|");
				}
				// Truncates each share to two decimals, e.g. 3.456 becomes 3.45, so the listed
				// shares never exceed the amounts passed in.
				BigDecimal royal = entry.getValue().getAmount().setScale(2, RoundingMode.DOWN);
				sb.append(entry.getKey()).append("^").append(royal)
					.append("^订单分成，订单号：").append(order.getOrderNumber());
				i++;
			}
			paymentInfo.getAdditionalFields().put("royalty_parameters", sb.toString());
		}
		return paymentInfo;
	}


}
