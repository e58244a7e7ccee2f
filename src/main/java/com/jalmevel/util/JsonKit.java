/*
 * Converts objects to and from JSON with a Jackson ObjectMapper that is created once and shared.
 * Both conversion methods get it through the synchronized getter and turn on indented output
 * before use. On an IO failure they print the stack trace and return an empty string or null
 * instead of throwing.
 */
package com.jalmevel.util;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class JsonKit {
    
    private static ObjectMapper mapper;
    
    /**
     * With create true, a fresh mapper is returned and not stored; with false, the shared one is
     * built on first use and then reused.
     */
    protected static synchronized ObjectMapper getMapperInstance(boolean create) {
        if (create) {
            return new ObjectMapper();
        } else {
            if (mapper == null) {
                mapper = new ObjectMapper();
            }
            return mapper;
        }
    }
    
    public static <T> String toJson(T obj){
        // A null object gives an empty string, not the JSON literal null.
        if(null == obj) {
            return "";
        }
        try{
            mapper = getMapperInstance(false);
            mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, Boolean.TRUE);
            return mapper.writeValueAsString(obj);
        }catch(IOException e){
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Returns null when reading throws an IOException, such as on malformed JSON.
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz){
        try {
            mapper = getMapperInstance(false);
            mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, Boolean.TRUE);
            return mapper.readValue(jsonStr, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
}
