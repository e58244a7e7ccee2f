package com.alipay.service.payment.core;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Checks the returns and notifications of Alipay's web gateway (MD5) and of the app payment (RSA).
 */
@Service("etnAlipayNotifyService")
public class AlipayNotify {

    private static final Log LOG = LogFactory.getLog(AlipayNotify.class);

    @Value("${alipay.key}")
    protected String key;

    /** Alipay's RSA public key, base64 of its X.509 encoding */
    @Value("${alipay.ali_public_key}")
    protected String aliPublicKey;

    /**
     * The request's parameters when their MD5 signature holds, else null.
     */
    public Map<String, String> parseResponse(HttpServletRequest request) {
        return AlipayCore.verifiedParameters(request, key);
    }

    /**
     * The request's parameters when their RSA (SHA1withRSA) signature holds for Alipay's public key, else null.
     */
    public Map<String, String> parseAppResponse(HttpServletRequest request) {
        Map<String, String> params = AlipayCore.getParameters(request);
        String sign = params.get("sign");
        if (sign == null) {
            return null;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decodeBase64(aliPublicKey)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(AlipayCore.createLinkString(AlipayCore.paraFilter(params)).getBytes(AlipayCore.CHARSET));
            return signature.verify(Base64.decodeBase64(sign)) ? params : null;
        } catch (Exception e) {
            LOG.warn("Failed to verify the RSA signature", e);
            return null;
        }
    }
}
