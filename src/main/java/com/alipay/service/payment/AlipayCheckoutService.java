/*
 * Declares paired initiate and complete steps for three Alipay checkout modes. Each initiate
 * method prepares the order before payment. Each complete method runs checkout on that order and
 * returns the response or throws CheckoutException.
 */
package com.alipay.service.payment;

import org.broadleafcommerce.core.checkout.service.exception.CheckoutException;
import org.broadleafcommerce.core.checkout.service.workflow.CheckoutResponse;
import org.broadleafcommerce.core.order.domain.Order;

public interface AlipayCheckoutService {
	/**
	 * 第三方担保
	 */
	public void initiateEscowCheckout(Order order);
	public CheckoutResponse completeEscowCheckout(Order order) throws CheckoutException;
	
	/**
	 * 即时到账
	 */
	public void initiateDirectCheckout(Order order);
	public CheckoutResponse completeDirectCheckout(Order order) throws CheckoutException;
	
	/**
	 * 即时到账WAP支付
	 */
	public void initiateWapDirectCheckout(Order order);
	public CheckoutResponse completeWapDirectCheckout(Order order) throws CheckoutException;
	
}
