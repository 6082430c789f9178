/*
 * Fills a new instance of a class from a JSON string, setting each public String field from the
 * key of the same name; other fields and absent keys keep their defaults.
 */
package org.zennora.booster.wifi.extender.utils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Reads a JSON object into the public fields of a plain class.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) throws Exception {
        JSONObject object = new JSONObject(json);
        // Needs an accessible no-argument constructor, or reflection throws.
        T result = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!object.has(field.getName())) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (fieldType == String.class) {
                field.set(result, object.getString(field.getName()));
            }
        }
        return result;
    }
}
