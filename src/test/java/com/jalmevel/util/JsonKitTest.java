/*
 * Checks that JsonKit round-trips a string map, turns null into an empty string, and returns null
 * instead of throwing on malformed JSON.
 */
package com.jalmevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JsonKitTest {

    @Test
    public void toJsonAndBack() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("out_trade_no", "1001");
        String json = JsonKit.toJson(map);
        assertEquals(map, JsonKit.fromJson(json, HashMap.class));
        assertEquals("", JsonKit.toJson(null));
        assertNull(JsonKit.fromJson("{not json", HashMap.class));
    }
}
