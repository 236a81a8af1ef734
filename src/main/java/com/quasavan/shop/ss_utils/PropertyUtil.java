package com.quasavan.shop.ss_utils;

import java.lang.reflect.Method;

public class PropertyUtil {

	/**
	 * 复制属性: for every setter of target whose property source can read (getX or isX) with a type
	 * the setter takes, the value read from source is set on target.
	 */
	public static void copyProperties(Object source, Object target) {
		// getMethods also returns public setters inherited from superclasses.
		for (Method setter : target.getClass().getMethods()) {
			Class<?>[] params = setter.getParameterTypes();
			if (!setter.getName().startsWith("set") || params.length != 1) {
				continue;
			}
			// Tries getX and then isX, keeping X's case, so setAt_Users pairs with getAt_Users.
			Method getter = getter(source.getClass(), setter.getName().substring(3));
			// Types are checked by assignability: an Integer getter will not feed an int setter,
			// since int.class is not assignable from Integer.class.
			if (getter == null || !params[0].isAssignableFrom(getter.getReturnType())) {
				continue;
			}
			try {
				setter.invoke(target, getter.invoke(source));
			} catch (Exception e) {
				// A failing property is logged and skipped; the remaining ones are still copied.
				e.printStackTrace();
			}
		}
	}

	private static Method getter(Class<?> cls, String property) {
		for (String prefix : new String[] { "get", "is" }) {
			try {
				return cls.getMethod(prefix + property);
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}
}
