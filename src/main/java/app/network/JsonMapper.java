/*
 * Builds objects from JSON text by reflection. fromJson creates an instance through the class's
 * public no-argument constructor. fillFields copies every JSON key that matches a declared field
 * name, walking up the superclass chain. convertFieldValue turns each raw value into the field's
 * type and recurses into fromJson for nested objects. Failures are caught: fromJson then yields
 * null, or fields are left unset.
 */
package app.network;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;

import org.json.JSONObject;

public class JsonMapper {
    /**
     * Converts one JSON value to the field's declared type. For example, 42 and "42" both become
     * Integer 42; long, double and boolean fields are read the same way. A non-numeric value
     * throws, and fillFields catches it.
     */
    public static Object convertFieldValue(Object object, Field field, Object originValue) {
        if (field.getType() == String.class) {
            return String.valueOf(originValue);
        }

        if ((field.getType() == Integer.class) || (field.getType() == Integer.TYPE)) {
            return Integer.valueOf(String.valueOf(originValue));
        } else if ((field.getType() == Long.class) || (field.getType() == Long.TYPE)) {
            return Long.valueOf(String.valueOf(originValue));
        } else if ((field.getType() == Double.class) || (field.getType() == Double.TYPE)) {
            return Double.valueOf(String.valueOf(originValue));
        } else if ((field.getType() == Boolean.class) || (field.getType() == Boolean.TYPE)) {
            // Any text other than true, ignoring case, becomes false, so "yes" or 1 reads as
            // false.
            return Boolean.valueOf(String.valueOf(originValue));
        } else if ((field.getGenericType() instanceof TypeVariable<?>)
                && (object.getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            ParameterizedType superType = (ParameterizedType) object.getClass().getGenericSuperclass();
            Class<?> realType = (Class<?>) superType.getActualTypeArguments()[0];
            return realType == String.class ? originValue : fromJson(realType, originValue.toString());
        } else {
            // Object fields keep the raw JSON value. Any other type is treated as a nested JSON
            // object and parsed recursively.
            return field.getType() == Object.class ? originValue : fromJson(field.getType(), String.valueOf(originValue));
        }
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            // getConstructor only finds a public no-argument constructor. Without one, the
            // exception is caught and null is returned.
            T t = clazz.getConstructor().newInstance();
            fillFields(t, clazz, json);
            return t;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    public static void fillFields(Object object, Class<?> clazz, String json) {
        if (clazz == Object.class) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // Needed for private fields. Names are matched exactly, so a JSON key must equal
                // the Java field name.
                field.setAccessible(true);
                if (jsonObject.has(field.getName())) {
                    field.set(object, convertFieldValue(object, field, jsonObject.get(field.getName())));
                }
            }

            // Recurses up to Object, so inherited fields are filled too, with each level reparsing
            // the same JSON text. A conversion error aborts the loop for the current class and all
            // its superclasses, leaving fields set before it in place.
            fillFields(object, clazz.getSuperclass(), json);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
