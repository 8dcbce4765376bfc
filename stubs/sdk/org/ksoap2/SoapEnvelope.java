/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is served by no registry reachable
 * here). A SOAP 1.1 envelope: writes bodyOut inside Envelope/Body and reads the answer's Body into
 * bodyIn. Only what NewTask uses.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	public Object bodyOut;

	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer xml) throws IOException {
		// Declares only the envelope prefix and writes no Header, whereas ksoap2 also declares its
		// XML Schema prefixes and writes a Header when headerOut is set.
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		writeBody(xml);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
	}

	/** Reads an answer envelope; a SOAP Fault is thrown as an IOException with its faultstring. */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		xml.nextTag();
		xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (xml.nextTag() == XmlPullParser.START_TAG && !"Body".equals(xml.getName())) {
			skip(xml);
		}
		xml.require(XmlPullParser.START_TAG, ENV, "Body");
		xml.nextTag();
		if (xml.getEventType() == XmlPullParser.START_TAG && ENV.equals(xml.getNamespace())
				&& "Fault".equals(xml.getName())) {
			String fault = "SOAP fault";
			while (xml.nextTag() == XmlPullParser.START_TAG) {
				String name = xml.getName();
				String text = readText(xml);
				if ("faultstring".equals(name)) {
					fault = text;
				}
			}
			// ksoap2 keeps a fault as a SoapFault, an IOException subclass with faultcode,
			// faultstring and detail; here only the faultstring survives, in a plain IOException.
			throw new IOException(fault);
		}
		bodyIn = xml.getEventType() == XmlPullParser.START_TAG ? parseBody(xml) : null;
	}

	protected void writeBody(XmlSerializer xml) throws IOException {
		// bodyOut is written as its String.valueOf text, whereas ksoap2 writes the body object as
		// XML elements.
		xml.text(String.valueOf(bodyOut));
	}

	/** Reads the element the parser stands on, up to its end tag. */
	protected Object parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
		return readText(xml);
	}

	/** Text of a simple element, nested elements skipped. */
	protected static String readText(XmlPullParser xml) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		for (int e = xml.next(); e != XmlPullParser.END_TAG; e = xml.next()) {
			if (e == XmlPullParser.TEXT) {
				text.append(xml.getText());
			} else if (e == XmlPullParser.START_TAG) {
				skip(xml);
			}
		}
		return text.toString();
	}

	protected static void skip(XmlPullParser xml) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int e = xml.next();
			depth += e == XmlPullParser.START_TAG ? 1 : e == XmlPullParser.END_TAG ? -1 : 0;
		}
	}
}
