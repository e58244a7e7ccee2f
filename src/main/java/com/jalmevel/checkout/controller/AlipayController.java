/*
 * Runs Alipay payments for orders as Spring MVC endpoints under /alipay, in escrow, direct,
 * WAP-direct and app-notification variants, plus two optional mock gateways. A checkout endpoint
 * loads the order by number, prepares its payment info through alipayCheckoutService, saves the
 * order and redirects the browser to the REDIRECTURL of a successful response item. Alipay then
 * reaches the server through notify endpoints, which answer with a plain "success" or "failure"
 * body. The browser comes back through return endpoints, which render a confirmation or error
 * view. Both kinds of callback go through the process*Response methods, which mark an OUTSTANDING
 * order PAID, move UPLOADED to CONFIRMED, then save, audit and submit it.
 */
package com.jalmevel.checkout.controller;

import com.alipay.service.payment.AlipayCheckoutService;
import com.alipay.service.payment.AlipayResponseGenerator;
import com.alipay.service.payment.core.AlipayCore;
import com.alipay.service.payment.core.AlipayNotify;
import com.alipay.service.payment.core.AlipayNotifyWap;
import com.alipay.service.payment.core.AlipaySubmit;
import com.alipay.service.payment.core.AlipaySubmitWap;
import com.alipay.service.payment.message.AlipayDirectCheckoutResponse;
import com.alipay.service.payment.message.AlipayEscowCheckoutResponse;
import com.alipay.service.payment.message.AlipayResponse;
import com.alipay.service.payment.message.AlipayWapDirectCheckoutNotifyResponse;
import com.alipay.service.payment.type.AlipayTransactionStatusType;
import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.service.EternalOrderAuditService;
import com.jalmevel.order.service.EternalOrderService;
import com.jalmevel.order.service.type.EternalOrderStatus;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.payment.service.type.EternalPaymentInfoType;
import com.jalmevel.util.JsonKit;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.URI;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.broadleafcommerce.common.time.SystemTime;
import org.broadleafcommerce.common.web.controller.BroadleafAbstractController;
import org.broadleafcommerce.core.checkout.service.exception.CheckoutException;
import org.broadleafcommerce.core.checkout.service.workflow.CheckoutResponse;
import org.broadleafcommerce.core.order.domain.NullOrderImpl;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.payment.domain.PaymentInfo;
import org.broadleafcommerce.core.payment.domain.PaymentResponseItem;
import org.broadleafcommerce.core.payment.service.PaymentInfoService;
import org.broadleafcommerce.core.payment.service.exception.PaymentException;
import org.broadleafcommerce.core.pricing.service.exception.PricingException;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.broadleafcommerce.profile.web.core.CustomerState;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.multiaction.NoSuchRequestHandlingMethodException;

@Controller
@RequestMapping(value = "/alipay")
public class AlipayController extends BroadleafAbstractController {

	private static final Log LOG = LogFactory.getLog(AlipayController.class);
	protected static final String DEFAULT_STORE = "KENCOO-JN03";

	/**
	 * View names handed out by the getters below; they are static and not final, so assigning one
	 * changes it for every controller instance.
	 */
	protected static String alipayView = "alipay/alipay";
	protected static String prepayView = "pay/prepay";
	protected static String alipayWapView = "alipay/alipay_wap";
	protected static String cartPageRedirect = "redirect:/cart";
	/**
	 * getConfirmationView appends "/" and the order number, so order 1001 yields
	 * "ajaxredirect:/confirmation/1001".
	 */
	protected static String baseConfirmationView = "ajaxredirect:/confirmation";

	protected final static String alipayErrorView = "alipay/alipayError";

	/**
	 * Looks up orders by number and persists, via save(order, false), every status change this
	 * controller makes.
	 */
	@Resource(name = "etnOrderService")
	protected EternalOrderService orderService;

	/**
	 * Used only by the app notification path, to create an ALIPAY payment info when the order has
	 * none.
	 */
	@Resource(name="blPaymentInfoService")
	PaymentInfoService paymentInfoService;


	/**
	 * createAudit is called after each save that changes an order's payment or fulfilment status.
	 */
	@Resource(name = "etnOrderAuditService")
	protected EternalOrderAuditService auditService;

	@Resource(name = "etnAlipayCheckoutService")
	protected AlipayCheckoutService alipayCheckoutService;

	/**
	 * Turns verified parameter maps into typed responses and back into field maps stored on the
	 * payment info; a null response makes the callers answer failure.
	 */
	@Resource(name = "etnAlipayResponseGenerator")
	protected AlipayResponseGenerator alipayResponseGenerator;

	@Resource(name = "etnAlipaySubmitService")
	protected AlipaySubmit alipaySubmitService;

	/**
	 * parseResponse and parseAppResponse return null when the callback parameters are rejected,
	 * and every callback handler here treats that as failure.
	 */
	@Resource(name = "etnAlipayNotifyService")
	protected AlipayNotify alipayNotifyService;

	@Resource(name = "etnAlipaySubmitWapService")
	protected AlipaySubmitWap alipaySubmitWapService;

	/**
	 * The WAP gateway has separate parsers for the notify call (parseNotifyResponse) and the
	 * browser return (parseResponse).
	 */
	@Resource(name = "etnAlipayNotifyWapService")
	protected AlipayNotifyWap alipayNotifyWapService;

	/**
	 * Prefix for the mock gateway's redirect; the signed query string built by alipayMockGateway
	 * is appended to it directly.
	 */
	@Value("${alipay.mock.return.url}")
	protected String alipayMockReturnUrl;

	@Value("${alipay.wap.mock.return.url}")
	protected String alipayWapMockReturnUrl;

	/**
	 * Defaults to false when the property is absent, which makes both mock endpoints fail with
	 * NoSuchRequestHandlingMethodException.
	 */
	@Value("${alipay.mock:false}")
	protected Boolean alipayMock = false;

	/**
	 * app alipay：当前客户订单的预支付页面
	 */
	@RequestMapping(value = "/alipay/{orderNumber}")
	public String alipay(@PathVariable("orderNumber") String orderNumber, Model model, HttpServletRequest request,
					 HttpServletResponse response) {

		// The page is built only for a logged-in customer who owns the order; any other case falls
		// through to return null.
		Customer customer = CustomerState.getCustomer();
		if (customer != null) {
			Order order = orderService.findOrderByOrderNumber(orderNumber);
			// Ownership rests on Customer.equals, so a missing order or one placed by another
			// customer gives the null result below.
			if (order != null && customer.equals(order.getCustomer())) {
				model.addAttribute("order", order);
				model.addAttribute("orderNumber", orderNumber);
				model.addAttribute("orderTotal", order.getTotal());
				// This path is mapped to alipayDirectCheckout further down, so the prepay page
				// starts a direct payment through it.
				model.addAttribute("alipayUrl", "/alipay/alipay_escow/" + orderNumber);
				return getPrepayView();
			}
		}
		return null;
	}

	private String getPrepayView() {
		return prepayView;
	}

	protected String getAlipayView() {
		return alipayView;
	}

	/**
	 * app alipay wap
	 */
	@RequestMapping(value = "/alipay/wap/{orderNumber}")
	public String alipayWap(@PathVariable("orderNumber") String orderNumber, Model model, HttpServletRequest request,
	                     HttpServletResponse response) {

		// Same ownership rule as alipay above; only the target checkout URL differs.
		Customer customer = CustomerState.getCustomer();
		if (customer != null) {
			Order order = orderService.findOrderByOrderNumber(orderNumber);
			if (order != null && customer.equals(order.getCustomer())) {
				model.addAttribute("order", order);
				model.addAttribute("orderNumber", orderNumber);
				model.addAttribute("orderTotal", order.getTotal());
				// Points the page at alipayWapDirectCheckout, which creates the ALIPAY_WAP payment
				// info on each call.
				model.addAttribute("alipayUrl", "/alipay/alipay_wap_direct/" + orderNumber);
				return getAlipayView();
			}
		}
		return null;
	}

	protected String getAlipayWapView() {
		return alipayWapView;
	}

	/**
	 * 担保交易
	 */
	public String alipayEscowCheckout(HttpServletRequest request, @PathVariable("orderNumber") String orderNumber)
			throws PaymentException {
		// A NullOrderImpl returned for an unknown number is treated like null, so both lead to the
		// cart redirect at the end.
		final Order order = orderService.findOrderByOrderNumber(orderNumber);

		if (order != null && !(order instanceof NullOrderImpl)) {
			// Set when any payment info on the order is of type ALIPAY, so a repeat visit reuses
			// it instead of initiating a second one.
			boolean initialized = false;

			for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
				if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
					initialized = true;
				}
			}

			if (!initialized) {
				alipayCheckoutService.initiateEscowCheckout(order);
			}

			CheckoutResponse checkoutResponse;
			try {
				checkoutResponse = alipayCheckoutService.completeEscowCheckout(order);
				// The save runs only after checkout completes; a CheckoutException or
				// PricingException skips it and shows the error view.
				orderService.save(order, false);
			} catch (CheckoutException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			} catch (PricingException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			}
			// The first successful ALIPAY response item wins; its REDIRECTURL field becomes the
			// target, for example "redirect:" followed by the gateway URL.
			for (PaymentInfo paymentInfo : checkoutResponse.getPaymentResponse().getResponseItems().keySet()) {
				if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
					PaymentResponseItem responseItem = checkoutResponse.getPaymentResponse().getResponseItems()
							.get(paymentInfo);
					if (responseItem.getTransactionSuccess()) {
						return "redirect:" + responseItem.getAdditionalFields().get("REDIRECTURL");
					}
				}
			}

			// Reached when no ALIPAY item succeeded; only the empty-response case is logged, and
			// only at debug level.
			if (LOG.isDebugEnabled() && checkoutResponse.getPaymentResponse().getResponseItems().size() == 0) {
				LOG.debug("Payment Response is empty. Please see BLC_PAYMENT_LOG and BLC_PAYMENT_RESPONSE_ITEM for "
						+ "further details.");
			}
		}

		// Covers a missing order and a checkout without a successful ALIPAY item alike.
		return getCartPageRedirect();
	}

	private String getCartPageRedirect() {
		return cartPageRedirect;
	}

	/**
	 * 担保交易-支付宝后台异步通知
	 */
	@RequestMapping(value = "/callback/alipay_escow_notify")
	@ResponseBody
	public String alipayEscowNotify(HttpServletRequest request, HttpServletResponse response, Model model) {

		// Server-to-server notification; @ResponseBody sends the literal "success" or "failure"
		// back to the caller instead of resolving a view.
		Map<String, String> parameters = alipayNotifyService.parseResponse(request);

		if (parameters == null) {
			return "failure";
		}

		AlipayEscowCheckoutResponse alipayResponse = alipayResponseGenerator.buildEscowCheckoutResponse(parameters);
		if (alipayResponse == null) {
			return "failure";
		}
		try {
			if (processAlipayEscowResponse(alipayResponse)) {
				return "success";
			} else {
				return "failure";
			}
		} catch (PricingException e1) {
			return "failure";
		}
	}

	/**
	 * 担保交易- 支付宝前台同步通知
	 */
	@RequestMapping(value = "/callback/alipay_escow_return")
	public String alipayEscowReturn(HttpServletRequest request, HttpServletResponse response, Model model)
			throws PricingException {
		// Browser return after payment: it is parsed like the notify call, but the result is a
		// page rather than a status word.
		Map<String, String> parameters = alipayNotifyService.parseResponse(request);
		if (parameters == null) {
			LOG.warn("failed to parse and verify parameters");
			return getAlipayErrorView();
		}
		AlipayEscowCheckoutResponse alipayResponse = alipayResponseGenerator.buildEscowCheckoutResponse(parameters);

		// Needs both a built response and isSuccess(); the && stops the isSuccess() call when the
		// response is null.
		if (alipayResponse != null && alipayResponse.isSuccess()) {
			if (!processAlipayEscowResponse(alipayResponse)) {
				LOG.warn("process escow response failed");
				return getAlipayErrorView();
			}
		} else {
			LOG.warn("alipay responsed failure");
			return getAlipayErrorView();
		}

		// alipayResponse is non-null here, because every path that failed to build it has already
		// returned the error view.
		return getConfirmationView(alipayResponse.getOrderNo());
	}

	protected String getConfirmationView(String orderNumber) {
		return getBaseConfirmationView() + "/" + orderNumber;
	}

	private String getBaseConfirmationView() {
		return baseConfirmationView;
	}

	/**
	 * 担保交易
	 */
	protected boolean processAlipayEscowResponse(AlipayEscowCheckoutResponse response) throws PricingException {


		// Acts on three escrow trade statuses and returns true for any other status without
		// touching the order; false means only that the order was not found.
		Order order = null;
		if (response.getTradeStatus() == AlipayTransactionStatusType.WAIT_SELLER_SEND_GOODS) {
			order = orderService.findOrderByOrderNumber(response.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			// Only an OUTSTANDING order is marked paid, so a repeated notify or return for the
			// same trade leaves it unchanged and still returns true.
			if (((EternalOrder) order).getPaymentStatus() == PaymentStatus.OUTSTANDING) {
				PaymentInfo alipayPaymentInfo = null;
				for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
					if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
						alipayPaymentInfo = paymentInfo;
						break;
					}
				}

				// putAll copies the escrow response fields into the first ALIPAY payment info,
				// overwriting keys already stored there.
				alipayPaymentInfo.getAdditionalFields().putAll(
						alipayResponseGenerator.createEscowCheckoutResponseMap(response));

				((EternalOrder) order).setPaymentStatus(PaymentStatus.PAID);
				// Only UPLOADED advances to CONFIRMED; an order in any other status keeps it while
				// still becoming PAID.
				if (order.getStatus() == EternalOrderStatus.UPLOADED) {
					order.setStatus(EternalOrderStatus.CONFIRMED);
				}
				// Order matters: the order is saved first, the audit is recorded against the saved
				// state, and only then is the order submitted.
				orderService.save(order, false);
				auditService.createAudit(order);
				orderService.submitOrder(order);
			}
		}
		// goods sent, waiting for the buyer to confirm
		else if (response.getTradeStatus() == AlipayTransactionStatusType.WAIT_BUYER_CONFIRM_GOODS) {
			// Goods-sent callbacks move an order only from SHIPPED_TO_STORE to SHIPPED; for other
			// statuses nothing is saved or audited.
			order = orderService.findOrderByOrderNumber(response.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			if (order.getStatus() == EternalOrderStatus.SHIPPED_TO_STORE) {
				order.setStatus(EternalOrderStatus.SHIPPED);
				orderService.save(order, false);
				auditService.createAudit(order);
			}
		}
		// trade finished
		else if (response.getTradeStatus() == AlipayTransactionStatusType.TRADE_FINISHED) {
			// A finished trade completes an order that is SHIPPED_TO_STORE or SHIPPED; unlike the
			// paid branch, it does not submit the order again.
			order = orderService.findOrderByOrderNumber(response.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			if (order.getStatus() == EternalOrderStatus.SHIPPED_TO_STORE
					|| order.getStatus() == EternalOrderStatus.SHIPPED) {
				order.setStatus(EternalOrderStatus.COMPLETED);
				orderService.save(order, false);

				auditService.createAudit(order);
			}
		}

		// Also reached when a guard skipped the update, so the callback is acknowledged even
		// though nothing changed.
		return true;
	}

	/**
	 * Handles the /alipay_escow/ URL that the prepay page links to, but starts a direct checkout;
	 * otherwise it follows the same steps as alipayEscowCheckout.
	 */
	@RequestMapping(value = "/alipay_escow/{orderNumber}")
	public String alipayDirectCheckout(HttpServletRequest request, @PathVariable("orderNumber") String orderNumber)
			throws PaymentException {
		final Order order = orderService.findOrderByOrderNumber(orderNumber);

		if (order != null && !(order instanceof NullOrderImpl)) {
			boolean initialized = false;

			for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
				if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
					initialized = true;
				}
			}

			// initiateDirectCheckout runs only when no ALIPAY payment info exists yet, so
			// revisiting the page does not add a second one.
			if (!initialized) {
				alipayCheckoutService.initiateDirectCheckout(order);
			}
			CheckoutResponse checkoutResponse;
			try {
				checkoutResponse = alipayCheckoutService.completeDirectCheckout(order);
				orderService.save(order, false);
			} catch (CheckoutException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			} catch (PricingException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			}
			// The first successful ALIPAY item supplies the redirect; otherwise control falls
			// through to the cart redirect.
			for (PaymentInfo paymentInfo : checkoutResponse.getPaymentResponse().getResponseItems().keySet()) {
				if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
					PaymentResponseItem responseItem = checkoutResponse.getPaymentResponse().getResponseItems()
							.get(paymentInfo);
					if (responseItem.getTransactionSuccess()) {
						return "redirect:" + responseItem.getAdditionalFields().get("REDIRECTURL");
					}
				}
			}

			if (LOG.isDebugEnabled() && checkoutResponse.getPaymentResponse().getResponseItems().size() == 0) {
				LOG.debug("Payment Response is empty. Please see BLC_PAYMENT_LOG and BLC_PAYMENT_RESPONSE_ITEM for "
						+ "further details.");
			}
		}

		return getCartPageRedirect();
	}

	/**
	 * A payment counts only for TRADE_SUCCESS or TRADE_FINISHED; any other status logs, returns
	 * true and leaves the order as it is.
	 */
	protected boolean processAlipayDirectResponse(AlipayDirectCheckoutResponse response) throws PricingException {
		LOG.info("alipay processAlipayDirectResponse start.. ");
		if (response.getTradeStatus() == AlipayTransactionStatusType.TRADE_SUCCESS
				|| response.getTradeStatus() == AlipayTransactionStatusType.TRADE_FINISHED) {
			LOG.info("alipay processAlipayDirectResponse, status: TRADE_SUCCESS | TRADE_FINISHED ");
			Order order = orderService.findOrderByOrderNumber(response.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			LOG.info("alipay order num" + order.getOrderNumber() + " ,id " + order.getId());
			// The OUTSTANDING guard keeps duplicate notify and return calls from saving, auditing
			// or submitting the order twice.
			if (((EternalOrder) order).getPaymentStatus() == PaymentStatus.OUTSTANDING) {
				PaymentInfo alipayPaymentInfo = null;
				for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
					if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
						alipayPaymentInfo = paymentInfo;
						break;
					}
				}

				// Stores the direct-checkout response fields on the first ALIPAY payment info
				// before the status change is saved.
				alipayPaymentInfo.getAdditionalFields().putAll(
						alipayResponseGenerator.createDirectCheckoutResponseMap(response));

				((EternalOrder) order).setPaymentStatus(PaymentStatus.PAID);
				if (order.getStatus() == EternalOrderStatus.UPLOADED) {
					order.setStatus(EternalOrderStatus.CONFIRMED);
				}
				// Same save, audit, submit order as the escrow paid branch.
				orderService.save(order, false);
				auditService.createAudit(order);
				orderService.submitOrder(order);
			}
		}
		LOG.info("alipay processAlipayDirectResponse succ");

		return true;
	}

	@RequestMapping(value = "/callback/alipay_direct_notify")
	@ResponseBody
	public String alipayDirectNotify(HttpServletRequest request, HttpServletResponse response, Model model) {

		// The parameters are logged before the null check, so a rejected callback is logged too.
		Map<String, String> parameters = alipayNotifyService.parseResponse(request);

		LOG.debug("alipay_direct_notify : " + JsonKit.toJson(parameters));

		if (parameters == null) {
			return "failure";
		}

		AlipayDirectCheckoutResponse alipayResponse = alipayResponseGenerator.buildDirectCheckoutResponse(parameters);
		if (alipayResponse == null) {
			return "failure";
		}
		try {
			// A false result, meaning the order was not found, and a PricingException both answer
			// "failure".
			if (processAlipayDirectResponse(alipayResponse)) {
				return "success";
			} else {
				return "failure";
			}
		} catch (PricingException e1) {
			return "failure";
		}
	}


	/**
	 * App notification: parseAppResponse replaces parseResponse, and any failure is raised as a
	 * RuntimeException so that one handler logs it.
	 */
	@RequestMapping(value = "/callback/alipay_app_direct_notify")
	@ResponseBody
	public String alipayAppDirectNotify(HttpServletRequest request, HttpServletResponse response, Model model) {
		try {
			Map<String, String> parameters = alipayNotifyService.parseAppResponse(request);

			if (parameters == null) {
				throw new RuntimeException("notify param null");
			}

			AlipayDirectCheckoutResponse alipayResponse = alipayResponseGenerator.buildDirectCheckoutResponse(parameters);
			if (alipayResponse == null) {
				throw new RuntimeException("checkout param null");
			}

			if (processAppAlipayDirectResponse(alipayResponse)) {
				LOG.info("alipay signature succ.");
				return "success";
			} else {
				throw new RuntimeException("process response fail");
			}
		} catch (PricingException e) {
			LOG.error("alipay failure  price" + e.getMessage(), e);
			return "failure";
		} catch (Throwable e1) {
			LOG.error("alipay failure " + e1.getMessage(), e1);
			return "failure";
		}
	}

	/**
	 * app alipay 设置paymentinfo（缺少时新建）
	 */
	private boolean processAppAlipayDirectResponse(AlipayDirectCheckoutResponse response) throws PricingException {
		// Like processAlipayDirectResponse, except that an order lacking an ALIPAY payment info
		// gets one created and attached before the response fields are stored.
		LOG.info("alipay processAlipayDirectResponse start.. ");
		if (response.getTradeStatus() == AlipayTransactionStatusType.TRADE_SUCCESS
				|| response.getTradeStatus() == AlipayTransactionStatusType.TRADE_FINISHED) {
			LOG.info("alipay processAlipayDirectResponse, status: TRADE_SUCCESS | TRADE_FINISHED ");
			Order order = orderService.findOrderByOrderNumber(response.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			LOG.info("alipay order num:" + order.getOrderNumber() + " ,id:" + order.getId());
			if (((EternalOrder) order).getPaymentStatus() == PaymentStatus.OUTSTANDING) {
				PaymentInfo alipayPaymentInfo = null;
				for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
					if (EternalPaymentInfoType.ALIPAY.equals(paymentInfo.getType())) {
						alipayPaymentInfo = paymentInfo;
						break;
					}
				}

				try {
					// A new payment info is built only when the order has none of type ALIPAY; an
					// existing one is reused as found.
					if (alipayPaymentInfo == null) {
						alipayPaymentInfo = paymentInfoService.create();
						// The map from create() is cleared and replaced by an empty HashMap, so
						// only the response fields added below end up in it.
						if (alipayPaymentInfo.getAdditionalFields() != null) {
							alipayPaymentInfo.getAdditionalFields().clear();
							alipayPaymentInfo.setAdditionalFields(new HashMap<String, String>());
						}
						LOG.info("alipay paymentinfo " + JsonKit.toJson(alipayPaymentInfo));
						alipayPaymentInfo.setOrder(order);
						alipayPaymentInfo.setType(EternalPaymentInfoType.ALIPAY);
						alipayPaymentInfo.setAmount(order.getTotal());
						// The reference is the order number, a dash, and the current time
						// formatted as yyyyMMddHHmmssS; a single S gives milliseconds without
						// padding.
						alipayPaymentInfo.setReferenceNumber(order.getOrderNumber()+"-"+new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));
						// Existing payment infos are dropped, leaving the new Alipay entry as the
						// order's only payment info.
						order.getPaymentInfos().clear();
						order.getPaymentInfos().add(alipayPaymentInfo);
					}

					alipayPaymentInfo.getAdditionalFields().putAll(
							alipayResponseGenerator.createDirectCheckoutResponseMap(response));
				} catch (Exception e) {
					LOG.error("alipay paymentinfo " + e.getMessage(), e);
				}

				((EternalOrder) order).setPaymentStatus(PaymentStatus.PAID);
				// UPLOADED advances to CONFIRMED; other statuses are kept.
				if (order.getStatus() == EternalOrderStatus.UPLOADED) {
					order.setStatus(EternalOrderStatus.CONFIRMED);
				}
				orderService.save(order, false);
				auditService.createAudit(order);
				orderService.submitOrder(order);
			}
		}
		LOG.info("alipay processAlipayDirectResponse succ");

		return true;
	}

	@RequestMapping(value = "/callback/alipay_direct_return")
	public String alipayDirectReturn(HttpServletRequest request, HttpServletResponse response, Model model)
			throws PricingException {
		// Same flow as alipayEscowReturn for direct payments, but with no log lines on the failure
		// paths.
		Map<String, String> parameters = alipayNotifyService.parseResponse(request);
		if (parameters == null) {
			return getAlipayErrorView();
		}
		AlipayDirectCheckoutResponse alipayResponse = alipayResponseGenerator.buildDirectCheckoutResponse(parameters);

		// isSuccess() must hold before processAlipayDirectResponse is called; the processing
		// itself still filters on trade status.
		if (alipayResponse != null && alipayResponse.isSuccess()) {
			if (!processAlipayDirectResponse(alipayResponse)) {
				return getAlipayErrorView();
			}
		} else {
			return getAlipayErrorView();
		}

		// Not null here, because both failure branches above have already returned.
		return getConfirmationView(alipayResponse.getOrderNo());
	}

	protected String getAlipayErrorView() {
		return alipayErrorView;
	}

	/**
	 * Unlike the other checkout methods, this one calls initiateWapDirectCheckout on every
	 * request, without looking for an existing payment info.
	 */
	@RequestMapping(value = "/alipay_wap_direct/{orderNumber}")
	public String alipayWapDirectCheckout(HttpServletRequest request, @PathVariable("orderNumber") String orderNumber)
	                                      throws PaymentException {
		final Order order = orderService.findOrderByOrderNumber(orderNumber);

		if (order != null && !(order instanceof NullOrderImpl)) {

			alipayCheckoutService.initiateWapDirectCheckout(order);

			CheckoutResponse checkoutResponse;
			try {
				checkoutResponse = alipayCheckoutService.completeWapDirectCheckout(order);
				orderService.save(order, false);
			} catch (CheckoutException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			} catch (PricingException e) {
				LOG.error("Checkout failed,  order: " + order.getOrderNumber(), e);
				return getAlipayErrorView();
			}
			// Matches ALIPAY_WAP rather than ALIPAY, the type this WAP flow reads back in
			// processAlipayWapDirectResponse.
			for (PaymentInfo paymentInfo : checkoutResponse.getPaymentResponse().getResponseItems().keySet()) {
				if (EternalPaymentInfoType.ALIPAY_WAP.equals(paymentInfo.getType())) {
					PaymentResponseItem responseItem = checkoutResponse.getPaymentResponse().getResponseItems()
							.get(paymentInfo);
					if (responseItem.getTransactionSuccess()) {
						return "redirect:" + responseItem.getAdditionalFields().get("REDIRECTURL");
					}
				}
			}

			if (LOG.isDebugEnabled() && checkoutResponse.getPaymentResponse().getResponseItems().size() == 0) {
				LOG.debug("Payment Response is empty. Please see BLC_PAYMENT_LOG and BLC_PAYMENT_RESPONSE_ITEM for "
						+ "further details.");
			}
		}
		return getCartPageRedirect();
	}

	@RequestMapping(value = "/callback/alipay_wap_direct_notify")
	@ResponseBody
	public String alipayWapDirectNotify(HttpServletRequest request, HttpServletResponse response, Model model) {
		// parseNotifyResponse reads the WAP notify format; the built notify response is later cast
		// to AlipayWapDirectCheckoutNotifyResponse when isNotify is true.
		Map<String, String> parameters = alipayNotifyWapService.parseNotifyResponse(request);
		if (parameters == null) {
			return "failure";
		}
		AlipayResponse alipayResponse = alipayResponseGenerator.buildWapDirectCheckoutNotifyResponse(parameters);
		if (alipayResponse == null) {
			return "failure";
		}
		try {
			// isNotify=true makes processing depend on the trade status carried by the
			// notification.
			if (processAlipayWapDirectResponse(alipayResponse, true)) {
				return "success";
			} else {
				return "failure";
			}
		} catch (PricingException e1) {
			return "failure";
		}
	}

	@RequestMapping(value = "/callback/alipay_wap_direct_return")
	public String alipayWapDirectReturn(HttpServletRequest request, HttpServletResponse response, Model model)
			throws PricingException {
		// The return call uses parseResponse and the return-response builder, so processing must
		// run with isNotify=false.
		Map<String, String> parameters = alipayNotifyWapService.parseResponse(request);
		if (parameters == null) {
			return getAlipayErrorView();
		}
		AlipayResponse alipayResponse = alipayResponseGenerator.buildWapDirectCheckoutReturnResponse(parameters);

		if (alipayResponse != null && alipayResponse.isSuccess()) {
			if (!processAlipayWapDirectResponse(alipayResponse, false)) {
				return getAlipayErrorView();
			}
		} else {
			return getAlipayErrorView();
		}

		return getConfirmationView(alipayResponse.getOrderNo());
	}

	/**
	 * Marks an OUTSTANDING order PAID from a WAP notify or return call, storing that call's fields
	 * on the first ALIPAY_WAP payment info; false means the order was not found.
	 */
	protected boolean processAlipayWapDirectResponse(AlipayResponse alipayResponse, boolean isNotify)
			throws PricingException {
		// notifications carry a trade status; the return page always updates
		boolean update = false;
		// For a notification, only TRADE_SUCCESS or TRADE_FINISHED lead to an update; for a
		// return, the caller has already required isSuccess().
		if (isNotify)
			update = alipayResponse.getTradeStatus() == AlipayTransactionStatusType.TRADE_SUCCESS
					|| alipayResponse.getTradeStatus() == AlipayTransactionStatusType.TRADE_FINISHED;
		else
			update = true;
		if (update) {

			Order order = orderService.findOrderByOrderNumber(alipayResponse.getOrderNo());
			if (order == null || order instanceof NullOrderImpl) {
				return false;
			}
			// An order already PAID by the other callback, notify or return, is left unchanged and
			// true is still returned.
			if (((EternalOrder) order).getPaymentStatus() == PaymentStatus.OUTSTANDING) {

				PaymentInfo alipayPaymentInfo = null;
				for (PaymentInfo paymentInfo : order.getPaymentInfos()) {
					if (EternalPaymentInfoType.ALIPAY_WAP.equals(paymentInfo.getType())) {
						alipayPaymentInfo = paymentInfo;
						break;
					}
				}
				// The cast holds only when isNotify comes from alipayWapDirectNotify, which built
				// the response with buildWapDirectCheckoutNotifyResponse.
				if (isNotify)
					alipayPaymentInfo.getAdditionalFields().putAll(
							alipayResponseGenerator
									.createWapDirectCheckoutNotifyResponseMap((AlipayWapDirectCheckoutNotifyResponse) alipayResponse));
				else
					alipayPaymentInfo.getAdditionalFields().putAll(
							alipayResponseGenerator.createWapDirectCheckoutReturnResponseMap(alipayResponse));

				((EternalOrder) order).setPaymentStatus(PaymentStatus.PAID);
				if (order.getStatus() == EternalOrderStatus.UPLOADED) {
					order.setStatus(EternalOrderStatus.CONFIRMED);
				}
				// Same save, audit, submit order as the other paid branches.
				orderService.save(order, false);
				auditService.createAudit(order);
				orderService.submitOrder(order);
			}
		}
		return true;
	}

	/**
	 * Mock gateway for the direct flow: it echoes the request back as a successful trade, signed
	 * through alipaySubmitService, to the configured mock return URL.
	 */
	@RequestMapping(value = "/alipay_mock")
	public String alipayMockGateway(HttpServletRequest request, HttpServletResponse response, Model model)
			throws Exception {
		// With mocking off, the endpoint behaves as if no handler existed for the request.
		if (!alipayMock)
			throw new NoSuchRequestHandlingMethodException(request);

		Map<String, String> parameters = alipayNotifyService.parseResponse(request);

		// These puts overwrite what the request sent: success is forced, partnerId copies partner,
		// and trade_no is a timestamp in yyyyMMddHHmmssS form.
		parameters.put("is_success", "T");
		parameters.put("partnerId", parameters.get("partner"));
		parameters.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));
		parameters.put("is_total_fee_adjust", "N");
		parameters.put("use_coupon", "N");
		parameters.put("trade_status", "TRADE_SUCCESS");

		// buildRequestPara produces the parameter map with which the return URL is built, so the
		// return handler parses it as it would a real callback.
		Map<String, String> params = alipaySubmitService.buildRequestPara(parameters);

		// escaped=false makes commons-httpclient escape the joined string as UTF-8; the resulting
		// text is returned as the view name.
		URI uri = new URI(alipayMockReturnUrl + AlipayCore.createLinkString(params), false, "UTF-8");

		return uri.toString();
	}

	@RequestMapping(value = "/alipay_wap_mock")
	public String alipayWapMockGateway(HttpServletRequest request, HttpServletResponse response, Model model)
			throws Exception {
		// Shares the alipayMock switch with the direct mock, so both mocks are enabled or disabled
		// together.
		if (!alipayMock)
			throw new NoSuchRequestHandlingMethodException(request);

		Map<String, String> parameters = alipayNotifyWapService.parseResponse(request);

		// Sets res_data to a fixed XML body with a constant request token, which replaces whatever
		// res_data the request carried.
		parameters.put("res_data",
				"<?xmlversion=\"1.0\" encoding=\"utf-8\"?>" + "<direct_trade_create_res><request_token>"
						+ "20100830e8085e3e0868a466b822350ede5886e8" + "</request_token></direct_trade_create_res>");
		parameters.put("result", "success");
		parameters.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()));

		// Signed through the WAP submit service, the counterpart of the alipayNotifyWapService
		// parser used on return.
		Map<String, String> params = alipaySubmitWapService.buildRequestPara(parameters);

		// Same URI handling as the direct mock, based on alipayWapMockReturnUrl.
		URI uri = new URI(alipayWapMockReturnUrl + AlipayCore.createLinkString(params), false, "UTF-8");

		return uri.toString();
	}
}
