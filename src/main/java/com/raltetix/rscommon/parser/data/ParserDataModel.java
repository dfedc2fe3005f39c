/*
 * Fills model objects from JSON by reflection. parse walks each key of an object, and assign finds
 * the first annotated field or method whose pattern matches that key. convert or child then turns
 * the value into the member's type, recursing into nested models. Subclasses only declare
 * annotated members, and keys that match none are skipped.
 */
package com.raltetix.rscommon.parser.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

import app.core.JsonField;
import app.core.ParseKey;
import app.core.ResponseField;

/**
 * Base of the parsed server responses. A response is one JSON object; each of its keys is given
 * to the field or method whose ParseKey/ResponseField/JsonField names it (exactly, or as a
 * "/regex/"). Fields get the value as a String (or int/long/boolean when so declared); a method
 * with (String key, String value) gets both; a method taking a ParserDataModel subclass gets one
 * parsed object per element of an array (or the single object).
 */
public class ParserDataModel {

    /**
     * The type needs a no-argument constructor; reflection failures come back as JSONException, as
     * does malformed text.
     */
    public static <T extends ParserDataModel> T parse(String text, Class<T> type) throws JSONException {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            model.parse(new JSONObject(text));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    public void parse(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            assign(key, json.get(key));
        }
    }

    /**
     * Takes the first of the three annotations in the order getAnnotations returns them; a member
     * with none is ignored.
     */
    private static String keyOf(AccessibleObject member) {
        Annotation[] all = member.getAnnotations();
        for (Annotation a : all) {
            if (a instanceof ParseKey) return ((ParseKey) a).value();
            if (a instanceof ResponseField) return ((ResponseField) a).value();
            if (a instanceof JsonField) return ((JsonField) a).value();
        }
        return null;
    }

    private static boolean matches(String pattern, String key) {
        // A pattern counts as a regex only between slashes, and it must match the whole key:
        // "/item_\d+/" matches "item_3" but not "xitem_3". A lone "/" is compared literally.
        if (pattern.length() > 1 && pattern.startsWith("/") && pattern.endsWith("/")) {
            return key.matches(pattern.substring(1, pattern.length() - 1));
        }
        return pattern.equals(key);
    }

    private void assign(String key, Object value) throws JSONException {
        try {
            // The search covers the runtime class first, then its superclasses, and within each
            // class it tries fields before methods. The first match takes the key and the search
            // stops, so a subclass member wins over an inherited one with the same pattern.
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String k = keyOf(f);
                    if (k != null && matches(k, key)) {
                        f.setAccessible(true);
                        f.set(this, convert(f.getType(), value));
                        return;
                    }
                }
                for (Method m : c.getDeclaredMethods()) {
                    String k = keyOf(m);
                    if (k == null || !matches(k, key)) continue;
                    m.setAccessible(true);
                    Class<?>[] params = m.getParameterTypes();
                    if (params.length == 2) {
                        // A two-parameter method receives the raw key and the value as text, which
                        // lets one method collect every key a regex matches.
                        m.invoke(this, key, String.valueOf(value));
                    } else if (params.length == 1 && ParserDataModel.class.isAssignableFrom(params[0])) {
                        // An array calls the method once per element, in order; a single value
                        // calls it once.
                        if (value instanceof JSONArray) {
                            JSONArray array = (JSONArray) value;
                            for (int i = 0; i < array.length(); i++) {
                                m.invoke(this, child(params[0], array.get(i)));
                            }
                        } else {
                            m.invoke(this, child(params[0], value));
                        }
                    } else if (params.length == 1) {
                        m.invoke(this, convert(params[0], value));
                    }
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(key + ": " + e);
        }
    }

    private static Object child(Class<?> type, Object value) throws ReflectiveOperationException, JSONException {
        ParserDataModel model = (ParserDataModel) type.getDeclaredConstructor().newInstance();
        // A value that is not an object, such as a string or JSON null, yields a model with no
        // fields set.
        if (value instanceof JSONObject) {
            model.parse((JSONObject) value);
        }
        return model;
    }

    private static Object convert(Class<?> type, Object value) throws ReflectiveOperationException, JSONException {
        String s = value == JSONObject.NULL ? null : String.valueOf(value);
        // Numbers go through Double, so "7.9" becomes 7 and "3000000000" becomes Integer.MAX_VALUE
        // for an int. JSON null becomes 0, and non-numeric text throws NumberFormatException.
        if (type == int.class || type == Integer.class) return s == null ? 0 : (int) Double.parseDouble(s);
        if (type == long.class || type == Long.class) return s == null ? 0L : (long) Double.parseDouble(s);
        // Only "true", "Y" (in any case) or "1" count as true; everything else, including null, is
        // false.
        if (type == boolean.class || type == Boolean.class) return "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s) || "1".equals(s);
        if (ParserDataModel.class.isAssignableFrom(type)) return child(type, value);
        return s;
    }
}
