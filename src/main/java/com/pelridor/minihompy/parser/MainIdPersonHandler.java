package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 미니홈피 검색 핸들러
 * 
 */
public class MainIdPersonHandler extends DefaultHandler {
    /**
     * 미니홈피 아이디
     */
    boolean main_id = false;

    /**
     * 미니홈피 아이디 임시 변수
     */
    private String temp_main_id = null;

    /**
     * 현재 main_id 요소의 첫 번째 문자 조각 여부
     */
    private boolean first_main_id_chunk = false;

    /**
     * 미니홈피 아이디 저장 객체
     */
    private MainIdPersonDataSet mainIdPersonDataSet = new MainIdPersonDataSet();

    /**
     * 
     * getParsedData 미니홈피 아이디 저장 결과 객체 전달
     * 
     * @return MainIdPersonDataSet
     */
    public MainIdPersonDataSet getParsedData() {
        return this.mainIdPersonDataSet;
    }

    @Override
    public void startDocument() throws SAXException {
        // A new result set for each document, so IDs from an earlier parse are not carried over.
        mainIdPersonDataSet = new MainIdPersonDataSet();
    }

    @Override
    public void endDocument() throws SAXException {

    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
            Attributes atts) throws SAXException {

        if (localName.equals("main_id")) {

            main_id = true;
            first_main_id_chunk = true;

        }

    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        if (localName.equals("main_id")) {

            main_id = false;
            // One ID is added for each closing main_id tag. If the element is empty, the previous
            // value is stored again, or null if there was none.
            mainIdPersonDataSet.set_mainID(temp_main_id);

        }

    }

    @Override
    public void characters(char ch[], int start, int length) {

        if (main_id) {

            // The first chunk of an element replaces the last ID; later chunks are appended to it.
            temp_main_id = first_main_id_chunk ? new String(ch, start, length)
                    : temp_main_id + new String(ch, start, length);
            first_main_id_chunk = false;

        }

    }

}
