/*
 * Runs a namespace-aware SAX parse of an HTTP response body into a handler the caller supplies.
 * The results stay in that handler, and the boolean only says whether the parse reached the end.
 * The content stream is closed on every path that opened it.
 */
package com.pelridor.minihompy.parser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 서버 응답(XML)을 SAX 핸들러로 파싱하는 클래스. 핸들러는 localName으로 요소를 구분하므로
 * 네임스페이스 처리를 켠다. 파싱 결과는 핸들러에 남는다.
 */
public class ParserUtil {

	/**
	 * Gets both content and error callbacks from the reader.
	 */
	private DefaultHandler m_Handler = null;
	private HttpEntity m_Entity = null;

	public ParserUtil(DefaultHandler handler, HttpEntity entity) {
		m_Handler = handler;
		m_Entity = entity;
	}

	/**
	 * 응답 본문을 핸들러에 넘겨 파싱한다.
	 *
	 * @return 파싱을 끝까지 마쳤으면 true, 본문이 없거나 XML 오류면 false
	 */
	public boolean parse() {
		// With no entity the handler is never called, so it keeps whatever it held before.
		if (m_Entity == null) {
			return false;
		}
		InputStream in = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Without namespace awareness localName can come through empty, and every handler here
			// matches elements by localName.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(m_Handler);
			// A DefaultHandler ignores warnings and recoverable errors but throws on fatal ones.
			// Malformed XML therefore ends as a SAXException and returns false.
			reader.setErrorHandler(m_Handler);
			in = m_Entity.getContent();
			reader.parse(new InputSource(in));
			// On any false return the handler still holds what it collected before the failure.
			return true;
		} catch (ParserConfigurationException e) {
			return false;
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
