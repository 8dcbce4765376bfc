/*
 * Serializes a Java object graph to an XML string by reflection. objToXml adds the declaration and
 * calls toXmlString at level 0, which wraps the output in an element named after the class. Each
 * public no-argument getter's value is then written by getMethodXmlSerial, which recurses into
 * toXmlString at level 1 for nested objects and list items, so only the root gets a class-named
 * wrapper.
 */
package cn.com.op40.android.utils;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class XmlUtil {
	public static String objToXml(Object javaObj) {
		String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
		xmlString += toXmlString(javaObj, 0);
		return xmlString;
	}

	public static String toXmlString(Object javaObj, int level) {
		String xmlString = "";
		String classNmaePath = javaObj.getClass().getName();
		// The name is whatever follows the last dot, so a nested class keeps its "$" separator.
		String classNmae = classNmaePath.substring(classNmaePath
				.lastIndexOf(".") + 1);
		if (level == 0) {
			xmlString += "<" + classNmae + ">";
		}
		// getMethods includes inherited public methods and returns them in no particular order, so
		// child element order is not fixed.
		Method[] methods = javaObj.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] paras = methods[i].getParameterTypes();
			String name = methods[i].getName();
			// The "get" prefix is matched case-insensitively; getClass is excluded so the Class
			// object isn't serialized.
			if ((paras == null || paras.length == 0)
					&& name.substring(0, 3).toLowerCase().equals("get")
					&& !name.equals("getClass")) {
				// A getter that throws is logged and its element omitted, while the remaining
				// getters still serialize.
				try {
					Object obj = methods[i].invoke(javaObj);

					xmlString = getMethodXmlSerial(xmlString, obj, methods[i]);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (level == 0) {
			xmlString += "</" + classNmae + ">";
		}
		return xmlString;
	}

	private static String getMethodXmlSerial(String xmlString,
			Object obj, Method method) {
		// Null values produce no element at all.
		if (obj != null) {
			if (obj.getClass().isArray()) {
				// Each array item is serialized with the same getter, so every item becomes its
				// own sibling element named after that getter; Array.get boxes primitive items.
				for (int i = 0; i < Array.getLength(obj); i++) {
					Object childobj = Array.get(obj, i);
					xmlString = getMethodXmlSerial(xmlString,
							childobj, method);
				}
			} else if (obj.getClass().getName().indexOf("ArrayList") != -1) {
				// Only classes whose name contains "ArrayList" take this branch; each item is
				// wrapped in the getter-named element and its own getters become children.
				List listObj = (List) obj;
				// element name is the getter name without "get", first letter lowercased
				String methodName = method.getName().substring(
						"get".length());
				String type = methodName.substring(0, 1);
				type = type.substring(0, 1).toLowerCase()
						+ methodName.substring(1,
								methodName.length());

				for (int i = 0; i < listObj.size(); i++) {
					Object childobj = listObj.get(i);

					xmlString += "<" + type + ">";

					xmlString += toXmlString(childobj, 1);

					xmlString += "</" + type + ">";
				}
			} else {
				String methodName = method.getName().substring(
						"get".length());
				// For example, getUserName yields the element name userName.
				String type = methodName.substring(0, 1);
				type = type.substring(0, 1).toLowerCase()
						+ methodName.substring(1,
								methodName.length());
				xmlString += "<" + type + ">";
				// Classes whose name contains "com.op40" are serialized as nested objects;
				// anything else, such as numbers or strings, is written as escaped toString text.
				if (obj.getClass().getName().indexOf("com.op40") != -1) {
					xmlString += toXmlString(obj, 1);
					
				} else {
					xmlString += escapeXml(obj.toString());
				}

				xmlString += "</" + type + ">";
			}
		}
		return xmlString;
	}

	// escapes characters that would otherwise break the XML text content
	private static String escapeXml(String text) {
		// "&" must be replaced first, otherwise the "&" in "&lt;" would become "&amp;lt;". Quotes
		// are not escaped.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}
}
