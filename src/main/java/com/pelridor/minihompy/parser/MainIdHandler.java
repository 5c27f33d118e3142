package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 아이디 검색 파싱 클래스
 * 
 */
public class MainIdHandler extends DefaultHandler {
    
    /** 미니홈피 아이디 */
    boolean main_id = false;
    
    /** 미니홈피 아이디 임시 변수 */
    private String temp_main_id = null;

    /** 현재 main_id 요소에서 문자를 이미 받았는지 여부 */
    private boolean main_id_text = false;

    /** 미니홈피 아이디 저장 객체 */
    private MainIdDataSet mainIdDataSet = new MainIdDataSet();

    
    /**
     * 
     * getParsedData 미니홈피 아이디 저장 결과 객체 전달
     * 
     * @return MainIdDataSet  
     */
    public MainIdDataSet getParsedData() {
        return this.mainIdDataSet;
    }

    @Override
    public void startDocument()  throws SAXException {
        // A new result set for each document, so IDs from an earlier parse are not carried over.
        mainIdDataSet = new MainIdDataSet();
    }
    
    @Override
    public void endDocument() throws SAXException {

    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
            Attributes atts) throws SAXException {
        
        if (localName.equals("main_id")) {
            
            main_id = true;
            main_id_text = false;
            
        }

    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        
        if (localName.equals("main_id")) {
            
            main_id =false; 
            // An ID is added on every closing main_id tag. An empty element repeats the previous
            // ID, or gives null if it is the first.
            mainIdDataSet.set_mainID(temp_main_id);
            
        }

    }

    @Override
    public void characters(char ch[], int start, int length) {
        
        if (main_id) {
            
            // The parser may split an ID into several characters() chunks, so they are joined.
            if (main_id_text) {
                temp_main_id = temp_main_id + new String(ch, start, length);
            } else {
                temp_main_id = new String(ch, start, length);
                main_id_text = true;
            }
            
        }

    }

}
