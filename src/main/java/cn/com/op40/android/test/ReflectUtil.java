package cn.com.op40.android.test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	/**
	 * 执行一个实例中的方法。
	 * 
	 * @param instance
	 *            被执行的实例。
	 * @param methodName
	 *            执行的方法名称。
	 * @param parameterClasses
	 *            方法中参数的类型Class数组。
	 * @param parameters
	 *            方法中参数实例的数组。
	 * @return 方法执行后得到的类的实例。
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static Object getMethod(Object instance, String methodName,
			Class[] parameterClasses, Object[] parameters)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {

		// A null instance throws NullPointerException here.
		Class<?> c = instance.getClass();
		Method method;
		Object result;

		// getDeclaredMethod searches only the runtime class's own methods, so inherited methods
		// are not found.
		method = c.getDeclaredMethod(methodName, parameterClasses);
		method.setAccessible(true);
		// A primitive result comes back boxed and a void method returns null. An exception thrown
		// inside the method arrives wrapped in InvocationTargetException.
		result = method.invoke(instance, parameters);

		return result;
	}

	/**
	 * 获取一个实例的指定直接属性的实例。
	 * 
	 * @param instance
	 *            操作的实例。
	 * @param fieldName
	 *            指定的属性的名称。
	 * @return 类的实例。
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static Object getField(Object instance, String fieldName)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		Class<?> cls = instance.getClass();
		Field returnField;
		Object filedInstance;

		// Only fields declared on the exact runtime class are found. Inherited fields raise
		// NoSuchFieldException.
		returnField = cls.getDeclaredField(fieldName);
		returnField.setAccessible(true);
		filedInstance = returnField.get(instance);

		return filedInstance;
	}

}
