package org.zennora.booster.wifi.extender.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Reads a JSON object into the public fields of a plain class.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) throws Exception {
        JSONObject object = new JSONObject(json);
        T result = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (fieldType == String.class) {
                field.set(result, object.getString(field.getName()));
            } else if (fieldType == int.class) {
                field.setInt(result, object.getInt(field.getName()));
            } else if (fieldType == long.class) {
                field.setLong(result, object.getLong(field.getName()));
            } else if (fieldType == boolean.class) {
                field.setBoolean(result, object.getBoolean(field.getName()));
            } else if (fieldType == double.class) {
                field.setDouble(result, object.getDouble(field.getName()));
            }
        }
        return result;
    }
}
