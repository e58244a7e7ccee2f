/*
 * Checks that DateXmlAdapter reads a day-only string as midnight of that day and writes a date as
 * its day alone, so 17:45 drops away. null maps to null in both directions.
 */
package com.jalmevel.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateXmlAdapterTest {

    @Test
    public void datesBothWays() throws Exception {
        DateXmlAdapter adapter = new DateXmlAdapter();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-09 00:00"), adapter.unmarshal("2026-03-09"));
        assertEquals("2026-03-09", adapter.marshal(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-09 17:45")));
        assertNull(adapter.marshal(null));
        assertNull(adapter.unmarshal(null));
    }
}
