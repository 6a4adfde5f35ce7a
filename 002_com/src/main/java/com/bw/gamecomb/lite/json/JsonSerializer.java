/*
 * Turns an object into JSON text by reflection. Strings are escaped and quoted, other java.lang
 * values are written with toString, and any other object becomes a JSON object built from its
 * public getters. serializeMap writes the key-value pairs, recursing into nested maps and turning
 * lists and sets into arrays whose elements go back through serialize. Key order follows the
 * HashMap and is not fixed.
 */
package com.bw.gamecomb.lite.json;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonSerializer {
	public String serialize(Object o) throws Exception {
		if (o == null)
			return "null";
		String type = o.getClass().getName();
		if (o instanceof String) {
			// Backslashes are escaped first so that the backslashes added for quotes and control
			// characters are not doubled. Other control characters pass through unchanged.
			return String.format("\"%s\"", o.toString().replace("\\", "\\\\").replace("\"", "\\\"")
					.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t"));
		} else if (type.startsWith("java.lang.")) {
			// Numbers and booleans come out bare, so 5 gives 5 and true gives true.
			return String.format("%s", o.toString());
		}

		Class cls = o.getClass();
		StringBuffer sb = new StringBuffer();

		// Collect the non-null values of all public no-arg getters
		Map map = new HashMap();
		Method[] methods = cls.getMethods();
		for (Method method : methods) {
			String name = method.getName();
			if (name.startsWith("get") || name.startsWith("is")) {
				int mod = method.getModifiers();
				// The modifiers must equal PUBLIC exactly, so public final, static or synchronized
				// getters are skipped, and getClass is skipped with them.
				if (mod != Modifier.PUBLIC)
					continue;
				Class[] parTypes = method.getParameterTypes();
				if (parTypes == null || parTypes.length == 0) {
					int start = name.startsWith("get") ? 3 : 2;
					// Adding 32 turns an uppercase ASCII letter into lowercase, so getUserId gives
					// userId and isTestMode gives testMode.
					name = "" + (char) (name.charAt(start) + 32)
							+ name.substring(start + 1);
					Object val = method.invoke(o);
					if (val != null)
						map.put(name, val);
				}
			}
		}
		sb.append(String.format("{%s}", serializeMap(map)));
		return sb.toString();
	}

	@SuppressWarnings({ "unchecked" })
	String serializeMap(Map map) throws Exception {
		StringBuffer sb = new StringBuffer();
		Set set = map.keySet();
		Iterator iter = set.iterator();
		boolean first = true;
		while (iter.hasNext()) {
			Object o = iter.next();
			String key = o.toString();
			Object val = map.get(o);
			String type = val == null ? "null" : val.getClass().getName();
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			if (val instanceof Map) {
				// A Map value becomes a nested object, and its keys are written with toString.
				sb.append(String.format("\"%s\":{%s}", key, serializeMap((Map) val)));
			} else if (val instanceof List) {
				List list = (List) val;
				boolean firstItem = true;
				sb.append(String.format("\"%s\":[", key));
				for (Object o2 : list) {
					if (firstItem) {
						firstItem = false;
					} else {
						sb.append(",");
					}
					// List and set elements go back through serialize, so strings are quoted and
					// plain objects become nested objects.
					sb.append(serialize(o2));
				}
				sb.append("]");
			} else if (val instanceof Set) {
				Set set2 = (Set) val;
				boolean firstItem = true;
				sb.append(String.format("\"%s\":[", key));
				for (Object o2 : set2) {
					if (firstItem) {
						firstItem = false;
					} else {
						sb.append(",");
					}
					sb.append(serialize(o2));
				}
				sb.append("]");
			} else {
				sb.append(String.format("\"%s\":%s", key, serialize(val)));
			}
		}
		return sb.toString();
	}
}
