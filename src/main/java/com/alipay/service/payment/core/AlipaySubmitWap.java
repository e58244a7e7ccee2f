package com.alipay.service.payment.core;

import java.io.StringReader;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Signs the requests to Alipay's WAP gateway and asks it for the request token of a trade.
 */
@Service("etnAlipaySubmitWapService")
public class AlipaySubmitWap {

    @Value("${alipay.wap.key}")
    protected String key;

    /**
     * The parameters to send: those that are signed, with sign (sec_id names the method).
     */
    public Map<String, String> buildRequestPara(Map<String, String> sParaTemp) {
        Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);
        sPara.put("sign", AlipayCore.buildMysign(sPara, key));
        return sPara;
    }

    /**
     * Posts the signed request to the gateway and returns the answer's text.
     * strParaFileName and strFilePath name a file to upload; no request of the shop has one.
     */
    public String buildRequest(String gateway, String strParaFileName, String strFilePath,
                               Map<String, String> sParaTemp) throws Exception {
        PostMethod post = new PostMethod(gateway);
        post.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, AlipayCore.CHARSET);
        for (Map.Entry<String, String> entry : buildRequestPara(sParaTemp).entrySet()) {
            post.addParameter(entry.getKey(), entry.getValue());
        }
        try {
            new HttpClient().executeMethod(post);
            return new String(post.getResponseBody(), AlipayCore.CHARSET);
        } finally {
            post.releaseConnection();
        }
    }

    /**
     * The request_token in the res_data of the gateway's answer (k=v&k=v), or null when it has none.
     */
    public String getRequestToken(String text) throws Exception {
        for (String pair : text.split("&")) {
            if (pair.startsWith("res_data=")) {
                SAXReader reader = new SAXReader();
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document document = reader.read(new StringReader(pair.substring("res_data=".length())));
                Node token = document.selectSingleNode("//request_token");
                return token == null ? null : token.getText();
            }
        }
        return null;
    }
}
