package com.raltetix.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XML helpers used by the tags.
 */
public class XmlUtils {

	/**
	 * Escapes the five characters that have a meaning in XML; null gives "".
	 */
	public static String encodeXMLSpecialCharacter(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': buffer.append("&amp;"); break;
			case '<': buffer.append("&lt;"); break;
			case '>': buffer.append("&gt;"); break;
			case '"': buffer.append("&quot;"); break;
			case '\'': buffer.append("&apos;"); break;
			default: buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Transforms an XML text with a style sheet, passing each property as a style sheet parameter.
	 *
	 * @return the result of the transformation as text
	 */
	public static String applyStyleSheet(String xml, InputStream xsl, Properties params) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
		if (params != null) {
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				Map.Entry param = (Map.Entry) iter.next();
				transformer.setParameter((String) param.getKey(), param.getValue());
			}
		}
		StringWriter result = new StringWriter();
		transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(result));
		return result.toString();
	}
}
