package com.alipay.service.payment.core;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Signs the requests to Alipay's web gateway (create_direct_pay_by_user, create_partner_trade_by_buyer).
 */
@Service("etnAlipaySubmitService")
public class AlipaySubmit {

    @Value("${alipay.key}")
    protected String key;

    /**
     * The parameters to send: those that are signed, with sign and sign_type.
     */
    public Map<String, String> buildRequestPara(Map<String, String> sParaTemp) {
        Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);
        sPara.put("sign", AlipayCore.buildMysign(sPara, key));
        sPara.put("sign_type", "MD5");
        return sPara;
    }
}
