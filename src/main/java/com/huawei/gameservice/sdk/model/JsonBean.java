/*
 * Reflection-based deserializer. fromJson walks every field of the runtime class as
 * PackageUtil.getAllFields returns them, and fills each non-static field whose name ends in an
 * underscore from the JSON key without it. toValue converts each value to the field's type and
 * recurses into nested JsonBean subclasses, so one call builds a whole object tree.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.util.PackageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the GameBox's JSON models: every field named with a trailing "_" is filled from the JSON
 * key without it. Lists and maps take JsonBean elements or plain values, by their generic type.
 */
public class JsonBean {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException,
        ClassNotFoundException, IllegalArgumentException {
        for (Field field : PackageUtil.getAllFields(getClass())) {
            String name = field.getName();
            // Static fields and fields without the trailing underscore are skipped. For example, a
            // field tabId_ reads the key "tabId".
            if (!name.endsWith("_") || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String key = name.substring(0, name.length() - 1);
            // A missing key or a JSON null leaves the field at its Java default or initializer,
            // such as gameInterval_ = -1 in NoticeData.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            field.setAccessible(true);
            Class type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                JSONArray array = json.getJSONArray(key);
                List list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    // The element type comes from the field's generic parameter, so a
                    // List<TabInfo> gets freshly built TabInfo beans.
                    list.add(toValue(PackageUtil.getGenericElementType(field), array.get(i)));
                }
                field.set(this, list);
            } else if (Map.class.isAssignableFrom(type)) {
                JSONObject object = json.getJSONObject(key);
                Map map = new HashMap();
                for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                    String k = keys.next();
                    map.put(k, toValue(PackageUtil.getGenericElementType(field), object.get(k)));
                }
                field.set(this, map);
            } else {
                field.set(this, toValue(type, json.get(key)));
            }
        }
    }

    private static Object toValue(Class<?> type, Object value) throws JSONException, IllegalAccessException,
        InstantiationException, ClassNotFoundException {
        if (type != null && JsonBean.class.isAssignableFrom(type)) {
            // A nested bean needs a no-argument constructor for newInstance. The JSON value must
            // be an object, or the cast throws ClassCastException.
            JsonBean bean = (JsonBean) type.newInstance();
            bean.fromJson((JSONObject) value);
            return bean;
        }
        // Numbers are narrowed with intValue or longValue, so 3.7 becomes 3 for an int field. A
        // non-number value throws ClassCastException.
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(((Number) value).intValue());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(((Number) value).longValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        // Any other type, including a null element type, gets the value's string form, so 42 in a
        // String field becomes "42".
        return String.valueOf(value);
    }
}
