/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is served by no registry
 * reachable here): writes the request SoapObject as the Body's element, its properties as child
 * elements (in the operation's namespace when dotNet is set, unqualified otherwise), and reads the
 * answer's element back as a SoapObject whose first property is the response.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The answer's result: the first child of the response element, as text or a SoapObject. */
	public Object getResponse() {
		// ksoap2 throws a body that is a SoapFault; here any body that is not a SoapObject is
		// returned as it is.
		if (!(bodyIn instanceof SoapObject)) {
			return bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		// With no properties this returns the response element itself, where ksoap2 returns null.
		return response.values.isEmpty() ? response : response.values.get(0);
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		String childNamespace = dotNet ? request.namespace : "";
		xml.setPrefix(dotNet ? "" : "n0", request.namespace);
		xml.startTag(request.namespace, request.name);
		for (int i = 0; i < request.names.size(); i++) {
			xml.startTag(childNamespace, request.names.get(i));
			Object value = request.values.get(i);
			if (value != null) {
				xml.text(value.toString());
			}
			xml.endTag(childNamespace, request.names.get(i));
		}
		xml.endTag(request.namespace, request.name);
	}

	/** An element with child elements becomes a SoapObject, one without becomes its text. */
	@Override
	protected Object parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(xml.getNamespace(), xml.getName());
		StringBuilder text = new StringBuilder();
		for (int e = xml.next(); e != XmlPullParser.END_TAG; e = xml.next()) {
			if (e == XmlPullParser.TEXT) {
				text.append(xml.getText());
			} else if (e == XmlPullParser.START_TAG) {
				String name = xml.getName();
				element.addProperty(name, parseBody(xml));
			}
		}
		// A leaf element becomes a plain String here, where ksoap2 gives a SoapPrimitive.
		return element.names.isEmpty() ? text.toString() : element;
	}
}
