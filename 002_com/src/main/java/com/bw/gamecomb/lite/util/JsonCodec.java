/*
 * Converts the SDK's model objects to and from JSON text. Writing is handed to JsonSerializer.
 * Reading creates the object with its no-argument constructor and passes every JSON key that
 * matches a one-argument public setter through value(). value() converts to int, long, boolean, a
 * string map or a list, and anything else to its text. Lists of objects recurse into fill() with
 * the list's element type.
 */
package com.bw.gamecomb.lite.util;

import com.bw.gamecomb.lite.json.JsonSerializer;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON text of the SDK's models: written through their public getters, read through their setters.
 */
public class JsonCodec {

	public static String toJson(Object o) throws Exception {
		return new JsonSerializer().serialize(o);
	}

	public static Object fromJson(String json, Class cls) throws Exception {
		return fill(new JSONObject(json), cls);
	}

	static Object fill(JSONObject json, Class cls) throws Exception {
		Object bean = cls.newInstance();
		for (Method method : cls.getMethods()) {
			String name = method.getName();
			if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1)
				continue;
			// The key is the setter name without "set" and with a lower-case first letter:
			// setUserId reads the key userId.
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			// Absent keys and JSON nulls are skipped, so the setter is not called and the field
			// keeps its default.
			if (json.has(key) && !json.isNull(key))
				method.invoke(bean, value(json.get(key), method.getParameterTypes()[0], method.getGenericParameterTypes()[0]));
		}
		return bean;
	}

	static Object value(Object val, Class type, Type generic) throws Exception {
		if (type == int.class || type == Integer.class)
			return val instanceof Number ? ((Number) val).intValue() : Integer.valueOf(val.toString().trim());
		if (type == long.class || type == Long.class)
			return val instanceof Number ? ((Number) val).longValue() : Long.valueOf(val.toString().trim());
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(val.toString());
		// Map values are stored as their text, e.g. {"n":1} gives n -> "1"; JSON nulls stay null.
		if (Map.class.isAssignableFrom(type)) {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject obj = (JSONObject) val;
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String k = keys.next();
				map.put(k, obj.isNull(k) ? null : obj.get(k).toString());
			}
			return map;
		}
		if (List.class.isAssignableFrom(type)) {
			// A raw List has no element type to read, so its items are kept as text.
			Type itemType = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
			List<Object> list = new ArrayList<Object>();
			JSONArray array = (JSONArray) val;
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				// Nested objects become beans only in a typed list; every other item, numbers
				// included, becomes its text, e.g. [1, true] gives ["1", "true"].
				list.add(item instanceof JSONObject && itemType != String.class ? fill((JSONObject) item, (Class) itemType) : item.toString());
			}
			return list;
		}
		return val.toString();
	}
}
