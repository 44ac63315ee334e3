// Stand-in for the engine's TargetSelector: calls a public method of its target, named as "name(Type,...)".
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.args = args;
		String name = selector.substring(0, selector.indexOf('('));
		String list = selector.substring(name.length() + 1, selector.length() - 1).trim();
		String[] names = list.isEmpty() ? new String[0] : list.split(",");
		Class<?>[] types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			switch (names[i].trim()) {
			case "float":
				types[i] = float.class;
				break;
			case "String":
				types[i] = String.class;
				break;
			case "Object":
				types[i] = Object.class;
				break;
			default:
				throw new IllegalArgumentException("unknown type in " + selector);
			}
		}
		try {
			method = target.getClass().getMethod(name, types);
			method.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + selector + " in " + target.getClass(), e);
		}
	}

	public void invoke() {
		call(args);
	}

	/** A scheduled call: the frame's delta time takes the place of each float argument. */
	public void invoke(float delta) {
		Object[] a = args == null ? null : args.clone();
		Class<?>[] types = method.getParameterTypes();
		for (int i = 0; i < types.length; i++)
			if (types[i] == float.class)
				a[i] = delta;
		call(a);
	}

	private void call(Object[] a) {
		try {
			method.invoke(target, a);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
