package com.alipay.service.payment.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Alipay's signing rules: the parameters less sign, sign_type and empty values, sorted by name and joined
 * as k=v&k=v; an MD5 signature is the hex MD5 of that string followed by the partner's key.
 */
public class AlipayCore {

    public static final String CHARSET = "utf-8";

    /**
     * The parameters that are signed: all but sign, sign_type and those without a value.
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        // Values that are null or "" are dropped, and so are sign and sign_type in any letter case
        // (a key "SIGN" is dropped too). The result is a new map and the input is left unchanged.
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : sArray.entrySet()) {
            if (StringUtils.isEmpty(entry.getValue()) || entry.getKey().equalsIgnoreCase("sign")
                    || entry.getKey().equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * The parameters sorted by name and joined as k=v&k=v, values as they are.
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys use natural String order, which is case-sensitive, so upper-case names come before
        // lower-case ones. For example, {b=2, a=1} gives "a=1&b=2". Values are not URL-encoded.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(params.get(key));
        }
        return sb.toString();
    }

    public static String md5Sign(String text, String key) {
        try {
            // For example, text "a=1" with key "k" gives the MD5 of "a=1k" as 32 lower-case hex
            // characters. UTF-8 makes non-ASCII values, such as a Chinese subject, sign the same
            // on both sides.
            return DigestUtils.md5Hex((text + key).getBytes(CHARSET));
        } catch (java.io.UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this path is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MD5 signature of the parameters that are signed.
     */
    public static String buildMysign(Map<String, String> params, String key) {
        return md5Sign(createLinkString(paraFilter(params)), key);
    }

    /**
     * The request's parameters, one value each.
     */
    public static Map<String, String> getParameters(HttpServletRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        // getParameter keeps only the first value of a repeated parameter.
        for (String name : request.getParameterMap().keySet()) {
            params.put(name, request.getParameter(name));
        }
        return params;
    }

    /**
     * The request's parameters when their MD5 signature holds for the key, else null.
     */
    public static Map<String, String> verifiedParameters(HttpServletRequest request, String key) {
        Map<String, String> params = getParameters(request);
        // The result is null when sign is absent or differs. equals is called on the computed
        // signature, so a missing sign gives false rather than an exception. The map returned
        // still holds sign and sign_type.
        return buildMysign(params, key).equals(params.get("sign")) ? params : null;
    }
}
