/*
 * Converts between parameter maps and HTTP forms in both directions. query reads a redirect view's
 * query string into a map, and request puts a map into a mock POST.
 */
package com.jalmevel.test;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Requests as a browser or Alipay sends them.
 */
public class AlipayRequests {

    /** the parameters of a redirect view's query, decoded */
    public static Map<String, String> query(String view) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // The text after the first '?' is split on '&', so redirect:/pay?a=1&b=x%20y gives a=1 and
        // b=x y. A view without '?' is parsed whole, because indexOf gives -1 and substring starts
        // at 0.
        for (String pair : view.substring(view.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
        }
        return params;
    }

    public static MockHttpServletRequest request(Map<String, String> params) {
        // Each map entry becomes one POST parameter on path /, so the handler sees exactly the
        // map's keys with one value each.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addParameter(entry.getKey(), entry.getValue());
        }
        return request;
    }
}
