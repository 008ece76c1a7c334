/*
 * Turns objects into JSON text with one shared Jackson ObjectMapper on default settings.
 */
package cn.telrilio.starter.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * <p>ClassName: JsonUtils</p>
 * <p>Description: JSON 序列化</p>
 */
public final class JsonUtils {

    /**
     * A configured ObjectMapper is thread-safe, so one static instance serves all callers.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtils() {
    }

    /**
     * Failures propagate to the caller as JsonProcessingException.
     */
    public static String serialize(Object obj) throws JsonProcessingException {
        return MAPPER.writeValueAsString(obj);
    }
}
