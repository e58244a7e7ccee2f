/*
 * Turns an Alipay payment into a redirect. processAuthorizeAndDebit picks the web or WAP submit
 * service by the payment's type and has it sign the payment info's additional fields. It then
 * URL-encodes the signed values, appends them to the matching gateway address and stores the
 * result under REDIRECTURL in the response item. isValidCandidate accepts exactly ALIPAY and
 * ALIPAY_WAP.
 */
package com.alipay.service.payment;

import com.alipay.service.payment.core.AlipaySubmit;
import com.alipay.service.payment.core.AlipaySubmitWap;
import com.alipay.service.payment.core.AlipayCore;
import com.jalmevel.payment.service.type.EternalPaymentInfoType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.common.time.SystemTime;
import org.broadleafcommerce.core.payment.domain.PaymentInfo;
import org.broadleafcommerce.core.payment.domain.PaymentResponseItem;
import org.broadleafcommerce.core.payment.service.PaymentContext;
import org.broadleafcommerce.core.payment.service.exception.PaymentException;
import org.broadleafcommerce.core.payment.service.module.DefaultModule;
import org.broadleafcommerce.core.payment.service.type.PaymentInfoType;
import org.springframework.beans.factory.annotation.Value;

/**
 * Alipay's payment module: authorize-and-debit hands the signed request to Alipay's gateway, as the address
 * (REDIRECTURL) that the buyer is sent to. The payment itself is confirmed by Alipay's return and notification.
 */
public class AlipayPaymentModule extends DefaultModule {

    /**
     * The web request prefix. The link string is appended to it with nothing in between, so its
     * value has to end where the query begins.
     */
    @Value("${alipay.gateway}")
    protected String gateway;

    @Value("${alipay.wap.gateway}")
    protected String wapGateway;

    @Resource(name = "etnAlipaySubmitService")
    protected AlipaySubmit alipaySubmitService;

    /**
     * Resolved by bean name. This service signs without adding sign_type, while the web service
     * also adds sign_type MD5.
     */
    @Resource(name = "etnAlipaySubmitWapService")
    protected AlipaySubmitWap alipaySubmitWapService;

    @Override
    public PaymentResponseItem processAuthorizeAndDebit(PaymentContext paymentContext, Money amountToDebit,
            PaymentResponseItem responseItem) throws PaymentException {
        PaymentInfo paymentInfo = paymentContext.getPaymentInfo();
        // Any type other than ALIPAY_WAP, ALIPAY included, takes the web service and the web
        // gateway.
        boolean wap = EternalPaymentInfoType.ALIPAY_WAP.equals(paymentInfo.getType());
        // Both services sign the same additional fields, each with its own configured key, and
        // return a new map holding sign.
        Map<String, String> request = wap ? alipaySubmitWapService.buildRequestPara(paymentInfo.getAdditionalFields())
                : alipaySubmitService.buildRequestPara(paymentInfo.getAdditionalFields());
        Map<String, String> encoded = new HashMap<String, String>();
        try {
            for (Map.Entry<String, String> entry : request.entrySet()) {
                // Only values are encoded, and only after signing, so the signature covers the raw
                // text. For example, a value a b&c goes out as a+b%26c. Keys are put unchanged.
                encoded.put(entry.getKey(), URLEncoder.encode(entry.getValue(), AlipayCore.CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown AlipayCore.CHARSET name surfaces here as a PaymentException before the
            // response item is touched.
            throw new PaymentException(e);
        }
        responseItem.setTransactionAmount(amountToDebit);
        // Success here means only that the redirect address was built.
        responseItem.setTransactionSuccess(true);
        responseItem.setTransactionTimestamp(SystemTime.asDate());
        responseItem.setReferenceNumber(paymentInfo.getReferenceNumber());
        // The same wap flag picks the gateway, so a request signed with the WAP key always goes to
        // wapGateway and a web-signed one to gateway.
        responseItem.getAdditionalFields().put(AlipayMessageConstants.REDIRECTURL,
                (wap ? wapGateway : gateway) + AlipayCore.createLinkString(encoded));
        return responseItem;
    }

    @Override
    public Boolean isValidCandidate(PaymentInfoType paymentType) {
        // Any other payment type gives false.
        return EternalPaymentInfoType.ALIPAY.equals(paymentType) || EternalPaymentInfoType.ALIPAY_WAP.equals(paymentType);
    }
}
