/*
 * Extends the generic PaymentInfoFactory with builders for direct and WAP direct Alipay payment
 * infos. The direct builder also takes a royalty map from account number to Money.
 */
package com.alipay.service.payment;

import java.util.Map;

import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.payment.domain.PaymentInfo;
import org.broadleafcommerce.core.payment.service.PaymentInfoFactory;

public interface AlipayPaymentInfoFactory extends PaymentInfoFactory {
	
	public PaymentInfo constructDirectPaymentInfo(Order order, Map<String, Money> royalty);
	
	public PaymentInfo constructWapDirectPaymentInfo(Order order);

}
