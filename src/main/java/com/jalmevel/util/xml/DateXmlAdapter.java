/*
 * Converts Date values to and from yyyy-MM-dd strings for JAXB binding, returning null for null
 * input in both directions.
 */
package com.jalmevel.util.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * 类名 : DateXmlAdapter.java <br>
 * 说明 :  Date与xml之间的处理
 */
public class DateXmlAdapter extends XmlAdapter<String, Date> {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only a template that each
     * call clones.
     */
    protected SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public String marshal(Date date) throws Exception {
        if (null == date) {
            return null;
        }
        SimpleDateFormat fmt = (SimpleDateFormat) isoFormat.clone();
        return fmt.format(date);
    }

    @Override
    public Date unmarshal(String text) throws Exception {
        if (null == text) {
            return null;
        }
        SimpleDateFormat fmt = (SimpleDateFormat) isoFormat.clone();
        // Parsed dates fall at midnight in the default time zone; unparseable text throws
        // ParseException.
        return fmt.parse(text);
    }

}
