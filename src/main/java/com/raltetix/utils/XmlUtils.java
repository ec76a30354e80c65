package com.raltetix.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

	/**
	 * The rows of a result set as XML, one element for each column, named after the column label in
	 * lower case; a null value gives an empty element and a date is written in the date pattern:
	 * <pre>
	 * &lt;rows&gt;
	 *     &lt;moreparameter&gt;moreParameter&lt;/moreparameter&gt;
	 *     &lt;row num="1"&gt;&lt;id&gt;7&lt;/id&gt;&lt;born&gt;01/02/2003&lt;/born&gt;&lt;/row&gt;
	 * &lt;/rows&gt;
	 * </pre>
	 *
	 * @param rs the rows, read from the current position; null gives no rows
	 * @param conn the connection of the result set
	 * @param moreParameter a value handed on to the style sheets, as in the toolbar
	 * @param offset the number of the first row written, from 1
	 * @param length the number of rows written, -1 for all
	 * @param datePattern a <code>SimpleDateFormat</code> pattern
	 */
	public static String createXmlContent(ResultSet rs, Connection conn, String moreParameter, int offset, int length,
			String datePattern) throws SQLException {
		StringBuffer xml = new StringBuffer("\n<rows>\n");
		xml.append("    <moreparameter>").append(encodeXMLSpecialCharacter(moreParameter)).append("</moreparameter>\n");
		if (rs != null) {
			SimpleDateFormat format = new SimpleDateFormat(datePattern);
			ResultSetMetaData meta = rs.getMetaData();
			for (int row = 1; (length < 0 || row < offset + length) && rs.next(); row++) {
				if (row < offset) {
					continue;
				}
				xml.append("    <row num=\"").append(row).append("\">");
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String name = meta.getColumnLabel(i).toLowerCase();
					Object value = rs.getObject(i);
					String text = value == null ? "" : value instanceof Date ? format.format((Date) value) : rs.getString(i);
					xml.append('<').append(name).append('>').append(encodeXMLSpecialCharacter(text)).append("</").append(name).append('>');
				}
				xml.append("</row>\n");
			}
		}
		return xml.append("</rows>\n").toString();
	}
}
