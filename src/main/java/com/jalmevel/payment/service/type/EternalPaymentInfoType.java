/*
 * Adds payment method identifiers to Broadleaf's PaymentInfoType, including Alipay, WAP Alipay,
 * WeChat-style pay, store payment, promotions and cash on delivery.
 */
package com.jalmevel.payment.service.type;

import org.broadleafcommerce.core.payment.service.type.PaymentInfoType;

public class EternalPaymentInfoType extends PaymentInfoType {
    
    private static final long serialVersionUID = 1L;
    
    //payment types
    public static PaymentInfoType ALIPAY = new PaymentInfoType("ALIPAY", "alipay");
    public static PaymentInfoType ALIPAY_WAP = new PaymentInfoType("ALIPAY_WAP", "alipay_wap");
    public static PaymentInfoType STORE_PAY = new PaymentInfoType("STORE_PAY", "store_pay");
    public static PaymentInfoType PROMO = new PaymentInfoType("PROMO", "promo");
    public static PaymentInfoType CASH_ON_DELIVERY = new PaymentInfoType("CASH_ON_DELIVERY", "cash_on_delivery");
    public static PaymentInfoType WXPAY = new PaymentInfoType("WXPAY", "wxpay");
    
}
