/*
 * Turns the string parameters of Alipay callbacks into typed response objects, and turns some of
 * those objects back into flat string maps. Each build method creates a new response and reads one
 * key at a time. Three of them first fill the shared fields through buildBasicResponse. Text is
 * converted to Money, Date, Float, Integer or a type object via getInstance; a date that fails to
 * parse is logged and left unset, while the method carries on. The WAP notify builder reads its
 * fields from an XML document passed in the notify_data parameter instead of from separate keys.
 * The create*Map methods write back a smaller set of keys, using the same date pattern and the
 * same '|' separator that the parsing side expects, so those values read back the same way.
 */
package com.alipay.service.payment;

import com.alipay.service.payment.message.AlipayDirectCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowShippingResponse;
import com.alipay.service.payment.message.AlipayResponse;
import com.alipay.service.payment.message.AlipayWapDirectCheckoutNotifyResponse;
import com.alipay.service.payment.type.AlipayAccountType;
import com.alipay.service.payment.type.AlipayCurrencyType;
import com.alipay.service.payment.type.AlipayLogisticsPaymentType;
import com.alipay.service.payment.type.AlipayLogisticsType;
import com.alipay.service.payment.type.AlipayOperatorRoleType;
import com.alipay.service.payment.type.AlipayPaymentType;
import com.alipay.service.payment.type.AlipayReceptionType;
import com.alipay.service.payment.type.AlipayRefundStatusType;
import com.alipay.service.payment.type.AlipayTransactionOperationType;
import com.alipay.service.payment.type.AlipayTransactionSourceType;
import com.alipay.service.payment.type.AlipayTransactionStatusType;
import com.alipay.service.payment.type.AlipayTransactionType;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.broadleafcommerce.common.money.Money;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Service;
import org.xml.sax.SAXException;

/**
 * Spring registers this under the bean name etnAlipayResponseGenerator. The only field is the
 * static logger, and every formatter and map is created inside the call, so concurrent calls on
 * the one shared instance do not interfere.
 */
@Service("etnAlipayResponseGenerator")
public class AlipayResponseGeneratorImpl implements AlipayResponseGenerator {

	private static final Log LOG = LogFactory.getLog(AlipayResponseGeneratorImpl.class);

	/**
	 * Gives the same result as parameters.get(name): the value, or null when the key is absent or
	 * mapped to null. The map itself must not be null. Every caller relies on that null to tell a
	 * missing field from a present one.
	 */
	private String getParameter(Map<String, String> parameters, String name) {
		if (parameters.get(name) != null) {
			return parameters.get(name);
		}
		return null;
	}

	/**
	 * Fills the fields common to the escrow checkout, escrow shipping and direct checkout
	 * responses. The WAP builders don't call it, because they read success and the order numbers
	 * from other keys or from XML.
	 */
	private void buildBasicResponse(Map<String, String> parameters, AlipayResponse response) {
		String success = getParameter(parameters, "is_success");
		// Success is true only for the exact string "T"; "t", "Y" or a missing key all give false.
		response.setSuccess(success != null && success.equals("T"));
		response.setOrderNo(getParameter(parameters, "out_trade_no"));
		// The partner is read from the camel-case key "partnerId", unlike the snake_case keys
		// around it.
		response.setPartner(getParameter(parameters, "partnerId"));
		response.setTradeNo(getParameter(parameters, "trade_no"));
		response.setTradeStatus(AlipayTransactionStatusType.getInstance(getParameter(parameters,
				"trade_status")));
		response.setError(getParameter(parameters, "error"));
	}

	@Override
	public AlipayEscowCheckoutResponse buildEscowCheckoutResponse(Map<String, String> parameters) {
		AlipayEscowCheckoutResponse response = new AlipayEscowCheckoutResponse();
		// A new SimpleDateFormat per call, because the class is not thread-safe and this bean is
		// shared. The pattern has second precision, so a value such as "yyyy-MM-dd HH:mm:ss" text
		// becomes a Date with zero milliseconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		buildBasicResponse(parameters, response);
		response.setNotifyId(getParameter(parameters, "notify_id"));
		response.setNotifyType(getParameter(parameters, "notify_type"));
		String notifyTime = getParameter(parameters, "notify_time");
		// A bad date is logged and notifyTime stays unset. Parsing continues, so one malformed
		// timestamp does not lose the rest of the response.
		try {
			response.setNotifyTime(notifyTime == null ? null : dateFormat.parse(notifyTime));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: notifyTime=" + notifyTime, e);
		}
		response.setSubject(getParameter(parameters, "subject"));
		String price = getParameter(parameters, "price");
		response.setPrice((price == null ? null : new Money(price)));
		String quantity = getParameter(parameters, "quantity");
		// Quantity is set only when present, so a missing key leaves whatever default the response
		// holds. A non-numeric value such as "2x" makes Integer.valueOf throw
		// NumberFormatException, which is not caught here.
		if (quantity != null) {
			response.setQuantity(Integer.valueOf(quantity));
		}
		response.setSellerEmail(getParameter(parameters, "seller_email"));
		response.setBuyerEmail(getParameter(parameters, "buyer_email"));
		response.setSellerId(getParameter(parameters, "seller_id"));
		response.setBuyerId(getParameter(parameters, "buyer_id"));
		String discount = getParameter(parameters, "discount");
		// "0.9" becomes 0.9f. As with quantity, a non-numeric discount throws
		// NumberFormatException out of this method.
		response.setDiscount(discount == null ? null : Float.valueOf(discount));
		String totalFee = getParameter(parameters, "total_fee");
		response.setTotalFee(totalFee == null ? null : new Money(totalFee));
		String feeAdjusted = getParameter(parameters, "is_total_fee_adjust");
		// The two yes/no flags here test for "Y", while success tests for "T". Any other value,
		// including lowercase, reads as false.
		response.setTotalFeeAdjusted(feeAdjusted != null && feeAdjusted.equals("Y"));
		String useCoupon = getParameter(parameters, "use_coupon");
		response.setUseCoupon(useCoupon != null && useCoupon.equals("Y"));
		response.setBody(getParameter(parameters, "body"));
		response.setPaymentType(AlipayPaymentType.getInstance(getParameter(parameters,
				"payment_type")));
		response.setLogisticsType(AlipayLogisticsType.getInstance(getParameter(parameters,
				"logistics_type")));
		String logisticsFee = getParameter(parameters, "logistics_fee");
		response.setLogisticsFee(logisticsFee == null ? null : new Money(logisticsFee));
		response.setLogisticsPayment(AlipayLogisticsPaymentType.getInstance(getParameter(parameters,
				"logistics_payment")));
		String logisticsModify = getParameter(parameters, "gmt_logistics_modify");
		try {
			response.setGmtLogisticsModify(logisticsModify == null ? null : dateFormat.parse(logisticsModify));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: logisticsModify=" + logisticsModify, e);
		}
		// In this response buyer_actions and seller_actions are each held as a single status type.
		// The shipping response instead splits them into a list of operation types.
		response.setBuyerActions(AlipayTransactionStatusType.getInstance(getParameter(parameters,
				"buyer_actions")));
		response.setSellerActions(AlipayTransactionStatusType.getInstance(getParameter(parameters,
				"seller_actions")));
		String gmtCreate = getParameter(parameters, "gmt_create");
		try {
			response.setGmtCreate(gmtCreate == null ? null : dateFormat.parse(gmtCreate));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtCreate=" + gmtCreate, e);
		}
		String gmtPayment = getParameter(parameters, "gmt_payment");
		try {
			response.setGmtPayment(gmtPayment == null ? null : dateFormat.parse(gmtPayment));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtPayment=" + gmtPayment, e);
		}
		response.setRefundStatus(AlipayRefundStatusType.getInstance(getParameter(parameters,
				"refund_status")));
		String gmt_refund = getParameter(parameters, "gmt_refund");
		try {
			response.setGmtRefund(gmt_refund == null ? null : dateFormat.parse(gmt_refund));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmt_refund=" + gmt_refund, e);
		}
		response.setReceiveName(getParameter(parameters, "receive_name"));
		response.setReceiveAddress(getParameter(parameters, "receive_address"));
		response.setReceiveZip(getParameter(parameters, "receive_zip"));
		response.setReceivePhone(getParameter(parameters, "receive_phone"));
		response.setReceiveMobile(getParameter(parameters, "receive_mobile"));
		return response;
	}

	@Override
	public AlipayEscowShippingResponse buildEscowShippingResponse(Map<String, String> parameters) {
		// Adds the escrow shipping fields on top of the basic response, using the same
		// null-means-absent convention and per-call date formatter as the checkout builders.
		AlipayEscowShippingResponse response = new AlipayEscowShippingResponse();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		buildBasicResponse(parameters, response);
		response.setBuyerLoginEmail(getParameter(parameters, "buyer_login_email"));
		response.setSellerUserId(getParameter(parameters, "seller_user_id"));
		response.setSellerLoginEmail(getParameter(parameters, "seller_login_email"));
		response.setSellerAccount(getParameter(parameters, "seller_account"));
		response.setSellerType(AlipayAccountType.getInstance(getParameter(parameters,
				"seller_type")));
		// parseTransactionOperation turns the bracketed, comma-separated list into one operation
		// type per entry, and gives an empty list when the key is missing.
		List<AlipayTransactionOperationType> sellerActions = parseTransactionOperation(getParameter(parameters,
				"seller_actions"));
		response.setSellerActions(sellerActions);
		response.setBuyerUserId(getParameter(parameters, "buyer_user_id"));
		response.setBuyerAccount(getParameter(parameters, "buyer_account"));
		List<AlipayTransactionOperationType> buyerActions = parseTransactionOperation(getParameter(parameters,
				"buyer_actions"));
		response.setBuyerActions(buyerActions);
		response.setBuyerType(AlipayAccountType.getInstance(getParameter(parameters,
				"buyer_type")));
		String totalFee = getParameter(parameters, "total_fee");
		response.setTotalFee(totalFee == null ? null : new Money(totalFee));
		response.setTradeType(AlipayTransactionType.getInstance(getParameter(parameters,
				"trade_type")));
		response.setOperatorRole(AlipayOperatorRoleType.getInstance(getParameter(parameters,
				"operator_role")));
		String createTime = getParameter(parameters, "create_time");
		try {
			response.setCreateTime(createTime == null ? null : dateFormat.parse(createTime));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: create_time=" + createTime, e);
		}
		response.setChannel(getParameter(parameters, "channel"));
		response.setCurrency(AlipayCurrencyType.getInstance(getParameter(parameters,
				"currency")));
		response.setGatheringType(AlipayReceptionType.getInstance(getParameter(parameters,
				"gathering_type")));
		String lastModifiedTime = getParameter(parameters, "last_modified_time");
		try {
			response.setLastModifiedTime(lastModifiedTime == null ? null : dateFormat.parse(lastModifiedTime));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: lastModifiedTime=" + lastModifiedTime, e);
		}
		String serviceFee = getParameter(parameters, "service_fee");
		response.setServiceFee(serviceFee == null ? null : new Money(serviceFee));
		String serviceFeeRatio = getParameter(parameters, "service_fee_ratio");
		// "0.015" becomes 0.015f. A non-numeric ratio throws NumberFormatException out of the
		// method.
		response.setServiceFeeRatio(serviceFeeRatio == null ? null : Float.valueOf(serviceFeeRatio));
		String stopTimeout = getParameter(parameters, "stop_timeout");
		// stop_timeout counts as true only for "T", like is_success.
		response.setStopTimeout(stopTimeout != null && stopTimeout.equals("T"));
		response.setTradeFrom(AlipayTransactionSourceType.getInstance(getParameter(parameters,
				"trade_from")));
		return response;
	}

	@Override
	public AlipayDirectCheckoutResponse buildDirectCheckoutResponse(Map<String, String> parameters) {
		// Reads most of the escrow checkout keys except the logistics, action and receiver fields.
		// It adds exterface, extra_common_param, agent_user_id, gmt_close and the out-channel
		// lists.
		AlipayDirectCheckoutResponse response = new AlipayDirectCheckoutResponse();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		buildBasicResponse(parameters, response);
		response.setNotifyId(getParameter(parameters, "notify_id"));
		response.setNotifyType(getParameter(parameters, "notify_type"));
		String notifyTime = getParameter(parameters, "notify_time");
		try {
			response.setNotifyTime(notifyTime == null ? null : dateFormat.parse(notifyTime));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: notifyTime=" + notifyTime, e);
		}
		response.setSubject(getParameter(parameters, "subject"));
		String price = getParameter(parameters, "price");
		response.setPrice(price == null ? null : new Money(price));
		String quantity = getParameter(parameters, "quantity");
		if (quantity != null) {
			response.setQuantity(Integer.valueOf(quantity));
		}
		response.setSellerEmail(getParameter(parameters, "seller_email"));
		response.setBuyerEmail(getParameter(parameters, "buyer_email"));
		response.setSellerId(getParameter(parameters, "seller_id"));
		response.setBuyerId(getParameter(parameters, "buyer_id"));
		String discount = getParameter(parameters, "discount");
		response.setDiscount((discount == null ? null : Float.valueOf(discount)));
		response.setExterface(getParameter(parameters, "exterface"));
		response.setExtraCommonParam(getParameter(parameters, "extra_common_param"));
		response.setAgentUserId(getParameter(parameters, "agent_user_id"));
		String totalFee = getParameter(parameters, "total_fee");
		response.setTotalFee(totalFee == null ? null : new Money(totalFee));
		response.setBody(getParameter(parameters, "body"));
		response.setPaymentType(AlipayPaymentType.getInstance(getParameter(parameters,
				"payment_type")));
		String gmtCreate = getParameter(parameters, "gmt_create");
		try {
			response.setGmtCreate(gmtCreate == null ? null : dateFormat.parse(gmtCreate));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtCreate=" + gmtCreate, e);
		}
		String gmtPayment = getParameter(parameters, "gmt_payment");
		try {
			response.setGmtPayment(gmtPayment == null ? null : dateFormat.parse(gmtPayment));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtPayment=" + gmtPayment, e);
		}
		String gmtClose = getParameter(parameters, "gmt_close");
		try {
			response.setGmtClose(gmtClose == null ? null : dateFormat.parse(gmtClose));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtClose=" + gmtClose, e);
		}
		response.setRefundStatus(AlipayRefundStatusType.getInstance(getParameter(parameters,
				"refund_status")));
		String gmt_refund = getParameter(parameters, "gmt_refund");
		try {
			response.setGmtRefund(gmt_refund == null ? null : dateFormat.parse(gmt_refund));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmt_refund=" + gmt_refund, e);
		}
		String outChannelType = getParameter(parameters, "out_channel_type");
		String outChannelAmount = getParameter(parameters, "out_channel_amount");
		String outChannelInst = getParameter(parameters, "out_channel_inst");
		// All three out-channel keys must be present; if any one is missing, none of the three
		// lists is set. Their lengths are not compared, so "a|b" with a single amount yields two
		// types but one amount.
		if (outChannelType != null && outChannelAmount != null && outChannelInst != null) {
			// values are separated by a literal '|'
			String[] outChannels = outChannelType.split("\\|");
			String[] outAmounts = outChannelAmount.split("\\|");
			String[] outInsts = outChannelInst.split("\\|");
			response.setOutChannelType(Arrays.asList(outChannels));
			response.setOutChannelInst(Arrays.asList(outInsts));
			// Each part becomes a separate Money, so amounts "1.00|2.50" become a list of two
			// Money values in the same order as the channel types.
			List<Money> amounts = new ArrayList<Money>();
			for (String amount : outAmounts) {
				amounts.add(new Money(amount));
			}
			response.setOutChannelAmount(amounts);
		}
		return response;
	}

	/**
	 * Returns a new, mutable list. For a null parameter the list is empty and getInstance is never
	 * called.
	 */
	private List<AlipayTransactionOperationType> parseTransactionOperation(String parameter) {
		List<AlipayTransactionOperationType> actions = new ArrayList<AlipayTransactionOperationType>();
		if (parameter == null) {
			return actions;
		}
		// strips the surrounding brackets, e.g. "[A,B]" becomes "A,B"
		String[] parsed = parameter.replaceAll("[\\[\\]]", "").split(",");
		for (String action : parsed) {
			actions.add(AlipayTransactionOperationType.getInstance(action));
		}
		return actions;
	}

	@Override
	public Map<String, String> createEscowCheckoutResponseMap(AlipayEscowCheckoutResponse alipayResponse) {
		Map<String, String> parameters = new HashMap<String, String>();
		// Uses the same pattern as the build methods, so a notify_time read by
		// buildEscowCheckoutResponse is written back as identical text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		parameters.put("notify_id", alipayResponse.getNotifyId());
		parameters.put("notify_type", alipayResponse.getNotifyType());
		parameters.put("notify_time",
				alipayResponse.getNotifyTime() == null ? null : sdf.format(alipayResponse.getNotifyTime()));
		parameters.put("trade_no", alipayResponse.getTradeNo());
		parameters.put("buyer_id", alipayResponse.getBuyerId());
		parameters.put("buyer_email", alipayResponse.getBuyerEmail());
		// Only the type string of the single buyer or seller action is written, the reverse of the
		// getInstance call in buildEscowCheckoutResponse.
		parameters.put("buyer_actions",
				alipayResponse.getBuyerActions() == null ? null : alipayResponse.getBuyerActions().getType());
		parameters.put("seller_actions",
				alipayResponse.getSellerActions() == null ? null : alipayResponse.getSellerActions().getType());
		parameters.put("seller_id", alipayResponse.getSellerId());
		parameters.put("seller_email", alipayResponse.getSellerEmail());
		return parameters;
	}

	@Override
	public Map<String, String> createDirectCheckoutResponseMap(AlipayDirectCheckoutResponse alipayResponse) {
		Map<String, String> parameters = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		parameters.put("notify_id", alipayResponse.getNotifyId());
		parameters.put("notify_type", alipayResponse.getNotifyType());
		parameters.put("notify_time",
				alipayResponse.getNotifyTime() == null ? null : sdf.format(alipayResponse.getNotifyTime()));
		parameters.put("trade_no", alipayResponse.getTradeNo());
		parameters.put("buyer_id", alipayResponse.getBuyerId());
		parameters.put("buyer_email", alipayResponse.getBuyerEmail());
		parameters.put("seller_id", alipayResponse.getSellerId());
		parameters.put("seller_email", alipayResponse.getSellerEmail());
		// StringUtils.join returns null for a null list, so responses without out-channel data
		// produce null entries for all three keys. Amounts are joined through each Money's
		// toString.
		parameters.put("out_channel_type",
				StringUtils.join(alipayResponse.getOutChannelType(), "|"));
		parameters.put("out_channel_amount",
				StringUtils.join(alipayResponse.getOutChannelAmount(), "|"));
		parameters.put("out_channel_inst",
				StringUtils.join(alipayResponse.getOutChannelInst(), "|"));
		return parameters;
	}

	@Override
	public AlipayResponse buildWapDirectCheckoutReturnResponse(Map<String, String> parameters) {
		AlipayResponse response = new AlipayResponse();
		String success = getParameter(parameters, "result");
		// Here success means the result key equals the exact word "success", not the "T" flag used
		// by the other builders.
		response.setSuccess(success != null && success.equals("success"));
		response.setOrderNo(getParameter(parameters, "out_trade_no"));
		response.setTradeNo(getParameter(parameters, "trade_no"));
		return response;
	}

	@Override
	public Map<String, String> createWapDirectCheckoutReturnResponseMap(AlipayResponse alipayResponse) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("trade_no", alipayResponse.getTradeNo());
		return parameters;
	}

	@Override
	public AlipayResponse buildWapDirectCheckoutNotifyResponse(Map<String, String> parameters) {
		AlipayWapDirectCheckoutNotifyResponse response = new AlipayWapDirectCheckoutNotifyResponse();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Declared outside the try so the field copying below can use it once parsing has
		// succeeded.
		Document notifyDocument = null;
		try {
			// notify_data comes from the request, so DOCTYPE declarations are rejected
			SAXReader reader = new SAXReader();
			// setFeature can itself throw SAXException, which is caught by the same multi-catch as
			// read errors.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// notify_data must be present: a missing key makes the StringReader constructor throw
			// NullPointerException, which this catch does not cover.
			notifyDocument = reader.read(new StringReader(parameters.get("notify_data")));
		} catch (DocumentException | SAXException e) {
			LOG.error("Failed to build WAP direct checkout notify reponse: " + parameters, e);
			return null;
		}
		// Each XPath "//notify/x" matches at any depth, and selectSingleNode takes the first
		// match. Apart from gmt_payment and gmt_close, every element read here must exist, since
		// getText is called on the result without a null check.
		response.setOrderNo(notifyDocument.selectSingleNode("//notify/out_trade_no").getText());
		response.setTradeNo(notifyDocument.selectSingleNode("//notify/trade_no").getText());
		response.setTradeStatus(AlipayTransactionStatusType.getInstance(notifyDocument.selectSingleNode("//notify/trade_status")
				.getText()));
		response.setPaymentType(AlipayPaymentType.getInstance(notifyDocument
				.selectSingleNode("//notify/payment_type").getText()));
		response.setSubject(notifyDocument.selectSingleNode("//notify/subject").getText());
		response.setBuyerEmail(notifyDocument.selectSingleNode("//notify/buyer_email").getText());
		String gmtCreate = notifyDocument.selectSingleNode("//notify/gmt_create").getText();
		try {
			response.setGmtCreate(gmtCreate == null ? null : dateFormat.parse(gmtCreate));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtCreate=" + gmtCreate, e);
		}
		response.setNotifyType(notifyDocument.selectSingleNode("//notify/notify_type").getText());
		// Quantity is required here, unlike in the map-based builders, and a non-numeric value
		// throws NumberFormatException out of the method.
		response.setQuantity(Integer.valueOf(notifyDocument.selectSingleNode("//notify/quantity").getText()));
		String notifyTime = notifyDocument.selectSingleNode("//notify/notify_time").getText();
		try {
			response.setNotifyTime(notifyTime == null ? null : dateFormat.parse(notifyTime));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: notifyTime=" + notifyTime, e);
		}
		response.setSellerId(notifyDocument.selectSingleNode("//notify/seller_id").getText());
		String feeAdjusted = notifyDocument.selectSingleNode("//notify/is_total_fee_adjust").getText();
		response.setTotalFeeAdjusted(feeAdjusted != null && feeAdjusted.equals("Y"));
		String totalFee = notifyDocument.selectSingleNode("//notify/total_fee").getText();
		response.setTotalFee(totalFee == null ? null : new Money(totalFee));
		// gmt_payment may be absent from the XML. When the node is missing, the payment time is
		// simply left unset.
		Node node = notifyDocument.selectSingleNode("//notify/gmt_payment");
		if (node != null) {
			String gmtPayment = node.getText();
			try {
				response.setGmtPayment(gmtPayment == null ? null : dateFormat.parse(gmtPayment));
			} catch (ParseException e) {
				LOG.error("Parse parameter failed, parameter: gmtPayment=" + gmtPayment, e);
			}
		}
		response.setSellerEmail(notifyDocument.selectSingleNode("//notify/seller_email").getText());
		// gmt_close is optional too. A missing node maps to null, which skips parsing and sets the
		// close time to null.
		node = notifyDocument.selectSingleNode("//notify/gmt_close");
		String gmtClose = node == null ? null : node.getText();
		try {
			response.setGmtClose(gmtClose == null ? null : dateFormat.parse(gmtClose));
		} catch (ParseException e) {
			LOG.error("Parse parameter failed, parameter: gmtClose=" + gmtClose, e);
		}
		String price = notifyDocument.selectSingleNode("//notify/price").getText();
		response.setPrice(price == null ? null : new Money(price));
		response.setBuyerId(notifyDocument.selectSingleNode("//notify/buyer_id").getText());
		response.setNotifyId(notifyDocument.selectSingleNode("//notify/notify_id").getText());
		// Only "Y" reads as true, matching the use_coupon handling in the escrow checkout builder.
		String useCoupon = notifyDocument.selectSingleNode("//notify/use_coupon").getText();
		response.setUseCoupon(useCoupon != null && useCoupon.equals("Y"));
		return response;
	}

	@Override
	public Map<String, String> createWapDirectCheckoutNotifyResponseMap(
			AlipayWapDirectCheckoutNotifyResponse alipayResponse) {
		Map<String, String> parameters = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		parameters.put("notify_id", alipayResponse.getNotifyId());
		parameters.put("notify_type", alipayResponse.getNotifyType());
		parameters.put("notify_time",
				alipayResponse.getNotifyTime() == null ? null : sdf.format(alipayResponse.getNotifyTime()));
		parameters.put("trade_no", alipayResponse.getTradeNo());
		parameters.put("buyer_id", alipayResponse.getBuyerId());
		parameters.put("buyer_email", alipayResponse.getBuyerEmail());
		parameters.put("seller_id", alipayResponse.getSellerId());
		parameters.put("seller_email", alipayResponse.getSellerEmail());
		return parameters;
	}

}
