package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 미니홈피 메인의 내용을 파싱하는 클래스
 * 
 */
public class MainHandler extends DefaultHandler {

    /**
     * 미니홈피 타이틀
     */
    private boolean hp_title = false;

    /**
     * 대문 이미지 URL
     */
    private boolean door_img = false;

    /**
     * 대문의 레이아웃 번호
     */
    private boolean propyl_type = false;

    /**
     * 방문자 수
     */
    private boolean to_visit = false;

    /**
     * 전체 방문자 수
     */
    private boolean tot_visit = false;

    /**
     * 매니아 이름
     */
    private boolean ma_name = false;

    /**
     * 매니아 소개글
     */
    private boolean ma_com = false;

    /**
     * 방명록 오픈여부
     */
    private boolean visit_bopen = false;

    /**
     * 사진첩 오픈여부
     */
    private boolean photo_bopen = false;

    /**
     * 다이어리 오픈여부
     */
    private boolean diary_bopen = false;

    /**
     * 새 사진 갯수
     */
    private boolean new_photo_cnt = false;

    /**
     * 새 방명록 갯수
     */
    private boolean new_visitbook_cnt = false;

    /**
     * 새 다이어리 갯수
     */
    private boolean new_diary_cnt = false;

    /**
     * 방명록 갯수
     */
    private boolean total_visitbook_cnt = false;

    /**
     * 다이어리 갯수
     */
    private boolean total_diary_cnt = false;

    /**
     * 포토스토리 오픈여부
     */
    private boolean photo_story_bopen = false;

    /**
     * 포토스토리 타입
     */
    private boolean photo_story_type = false;

    /**
     * 포토스토리 갯수
     */
    private boolean photo_story_cnt = false;

    /**
     * 포토스토리 이미지 주소
     */
    private boolean photo_story_img = false;

    /**
     * 포토스토리 게시판 구분
     */
    private boolean photo_story_board_type = false;

    /**
     * 포토스토리 시퀀스 - 끝태그에서 포토스토리 항목을 저장함
     */
    private boolean photo_story_seq = false;

    /**
     * 새로운 소식 갯수
     */
    private boolean update_news_cnt = false;

    /**
     * 새로운 소식 시퀀스
     */
    private boolean update_news_seq = false;

    /**
     * 새로운 소식 게시판 종류
     */
    private boolean update_news_type = false;

    /**
     * 새로운 소식 게시판 번호
     */
    private boolean update_news_folder_no = false;

    /**
     * 새로운 소식 게시판 제목 - 끝태그에서 새로운 소식 항목을 저장함
     */
    private boolean update_news_title = false;

    /**
     * 대문 이미지 URL 임시 저장
     */
    private String tempDoor_img = null;

    /**
     * 포토스토리 이미지 임시 저장
     */
    private String tempPhoto_story_img = null;

    /**
     * 포토스토리 게시판 구분
     */
    private String tempPhoto_story_board_type = null;

    /**
     * 포토스토리 시퀀스
     */
    private String tempPhoto_story_seq = null;

    /**
     * 새로운 소식 시퀀스
     */
    private String tempUpdate_news_seq = null;

    /**
     * 새로운 소식 게시판 종류
     */
    private String tempUpdate_news_type = null;

    /**
     * 새로운 소식 게시판 번호
     */
    private String tempUpdate_news_folder_no = null;

    /**
     * 새로운 소식 게시판 제목
     */
    private String tempUpdate_news_title = null;

    /** 데이터를 저장하기 위한 클래스의 객체를 선언한다. */
    private MainDataSet mainDataSet = new MainDataSet();

    /**
     * 저장된 데이터를 반환한다.
     * 
     * @return MainDataSet : mainDataSet 미니홈피 메인 객체
     */
    public MainDataSet getParsedData() {
        return this.mainDataSet;
    }

    /**
     * startDocument SAX 파서가 처음으로 만나게 되는 이벤트로, mainDataSet의 객체를 생성하면서 시작된다.
     */
    @Override
    public void startDocument() throws SAXException {
        // A fresh data set for each document keeps results from an earlier parse separate and
        // starts ma_com's append logic over.
        this.mainDataSet = new MainDataSet();
    }

    /**
     * endDocument SAX 파서가 마지막 만나게 되는 이벤트로, 현재 아무런 동작을 하지 않음
     */
    @Override
    public void endDocument() throws SAXException {

    }

    /**
     * startElement XML의 시작 태그와 만났을 때 발생하는 이벤트 - 해당 태그가 존재할 경우 boolean 값을 참으로 저장한다.
     * 
     * @param namespaceURI : 네임스페이스 URI
     * @param localName : xml내부의 tag 이름
     * @param qName : 접두사가 포함된 tag 이름
     * @param atts : 그외의 속성들
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName,
            Attributes atts) throws SAXException {

        // Matching uses localName only, which relies on a namespace-aware parser; a parser without
        // namespace support may pass an empty localName, and then no flag is set.
        if (localName.equals("hp_title")) {

            this.hp_title = true;

        } else if (localName.equals("door_img")) {

            this.door_img = true;
            this.tempDoor_img = "";

        } else if (localName.equals("propyl_type")) {

            this.propyl_type = true;

        } else if (localName.equals("to_visit")) {

            this.to_visit = true;

        } else if (localName.equals("tot_visit")) {

            this.tot_visit = true;

        } else if (localName.equals("ma_name")) {

            this.ma_name = true;

        } else if (localName.equals("ma_com")) {

            this.ma_com = true;

        } else if (localName.equals("visit_bopen")) {

            this.visit_bopen = true;

        } else if (localName.equals("photo_bopen")) {

            this.photo_bopen = true;

        } else if (localName.equals("diary_bopen")) {

            this.diary_bopen = true;

        } else if (localName.equals("new_photo_cnt")) {

            this.new_photo_cnt = true;

        } else if (localName.equals("new_visitbook_cnt")) {

            this.new_visitbook_cnt = true;

        } else if (localName.equals("new_diary_cnt")) {

            this.new_diary_cnt = true;

        } else if (localName.equals("total_visitbook_cnt")) {

            this.total_visitbook_cnt = true;

        } else if (localName.equals("total_diary_cnt")) {

            this.total_diary_cnt = true;

        } else if (localName.equals("photo_story_bopen")) {

            this.photo_story_bopen = true;

        } else if (localName.equals("photo_story_type")) {

            this.photo_story_type = true;

        } else if (localName.equals("photo_story_cnt")) {

            this.photo_story_cnt = true;

        } else if (localName.equals("photo_story_img")) {

            this.photo_story_img = true;
            this.tempPhoto_story_img = "";

        } else if (localName.equals("photo_story_board_type")) {

            this.photo_story_board_type = true;

        } else if (localName.equals("photo_story_seq")) {

            this.photo_story_seq = true;

        } else if (localName.equals("update_news_cnt")) {

            this.update_news_cnt = true;

        } else if (localName.equals("update_news_seq")) {

            this.update_news_seq = true;

        } else if (localName.equals("update_news_type")) {

            this.update_news_type = true;

        } else if (localName.equals("update_news_folder_no")) {

            this.update_news_folder_no = true;

        } else if (localName.equals("update_news_title")) {

            this.update_news_title = true;
        }
    }

    /**
     * endElement XML의 끝태그와 만났을 때 발생하는 이벤트로 boolean 값을 거짓으로 설정함
     * 
     * @param namespaceURI : 네임스페이스 URI
     * @param localName : xml내부의 tag 이름
     * @param qName : 접두사가 포함된 tag 이름
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        // Each flag is cleared on its own end tag, so characters that come between tags of a
        // different name are not read into this field.
        if (localName.equals("hp_title")) {

            this.hp_title = false;

        } else if (localName.equals("door_img")) {

            this.door_img = false;

        } else if (localName.equals("propyl_type")) {

            this.propyl_type = false;

        } else if (localName.equals("to_visit")) {

            this.to_visit = false;

        } else if (localName.equals("tot_visit")) {

            this.tot_visit = false;

        } else if (localName.equals("ma_name")) {

            this.ma_name = false;

        } else if (localName.equals("ma_com")) {

            this.ma_com = false;

        } else if (localName.equals("visit_bopen")) {

            this.visit_bopen = false;

        } else if (localName.equals("photo_bopen")) {

            this.photo_bopen = false;

        } else if (localName.equals("diary_bopen")) {

            this.diary_bopen = false;

        } else if (localName.equals("new_photo_cnt")) {

            this.new_photo_cnt = false;

        } else if (localName.equals("new_visitbook_cnt")) {

            this.new_visitbook_cnt = false;

        } else if (localName.equals("new_diary_cnt")) {

            this.new_diary_cnt = false;

        } else if (localName.equals("total_visitbook_cnt")) {

            this.total_visitbook_cnt = false;

        } else if (localName.equals("total_diary_cnt")) {

            this.total_diary_cnt = false;

        } else if (localName.equals("photo_story_bopen")) {

            this.photo_story_bopen = false;

        } else if (localName.equals("photo_story_type")) {

            this.photo_story_type = false;

        } else if (localName.equals("photo_story_cnt")) {

            this.photo_story_cnt = false;

        } else if (localName.equals("photo_story_img")) {

            this.photo_story_img = false;

        } else if (localName.equals("photo_story_board_type")) {

            this.photo_story_board_type = false;

        } else if (localName.equals("photo_story_seq")) {

            // The flag is cleared before the entry is saved; the saved values come from the
            // temporary fields, not from the flag.
            this.photo_story_seq = false;

            // A photo story entry is stored only when photo_story_seq closes, so the image and
            // board type must come before seq in the XML. Values kept from a previous entry are
            // reused when the current one leaves a field out, and null is stored when none has
            // appeared yet.
            mainDataSet.setphoto_story(this.tempPhoto_story_img, this.tempPhoto_story_board_type,
                    this.tempPhoto_story_seq);

        } else if (localName.equals("update_news_cnt")) {

            this.update_news_cnt = false;

        } else if (localName.equals("update_news_seq")) {

            this.update_news_seq = false;

        } else if (localName.equals("update_news_type")) {

            this.update_news_type = false;

        } else if (localName.equals("update_news_folder_no")) {

            this.update_news_folder_no = false;

        } else if (localName.equals("update_news_title")) {

            this.update_news_title = false;

            // A news entry is stored only when update_news_title closes, so seq, type and
            // folder_no must come before the title. Values left over from the earlier entry are
            // reused for any that are missing.
            mainDataSet.setNews(this.tempUpdate_news_seq, this.tempUpdate_news_type,
                    this.tempUpdate_news_folder_no, this.tempUpdate_news_title);
        }
    }

    /**
     * characters 태그에 둘러싸인 내용을 발견할 경우 발생한다. <br>
     * - start변수는 ch에서 내용이 시작되는 위치를 지정 <br>
     * - length 변수는 컨텐츠의 길이를 나타낸다.
     * 
     * @param ch : xml의 문자열
     * @param start : 현재 태그 내용의 시작 위치
     * @param length : 현재 태그 내용의 길이
     */
    @Override
    public void characters(char[] ch, int start, int length) {

        // The checks are independent ifs, so if tags nest, text inside can be written to more than
        // one field.
        if (this.hp_title) {

            // setters replace the value, so if the parser delivers this text in several
            // characters() calls, only the final piece remains.
            mainDataSet.sethp_title(new String(ch, start, length));

        }

        if (this.door_img) {

            this.tempDoor_img += new String(ch, start, length);
            mainDataSet.setdoor_img(this.tempDoor_img);

        }

        if (this.propyl_type) {

            mainDataSet.setpropyl_type(new String(ch, start, length));

        }

        if (this.to_visit) {

            mainDataSet.setto_visit(new String(ch, start, length));

        }

        if (this.tot_visit) {

            mainDataSet.settot_visit(new String(ch, start, length));

        }

        if (this.ma_name) {

            mainDataSet.setma_name(new String(ch, start, length));

        }

        if (this.ma_com) {

            // Unlike the other fields, every chunk is passed to setma_com, which joins them
            // together; other fields keep only the last chunk when the parser splits their text.
            mainDataSet.setma_com(new String(ch, start, length));

        }

        if (this.visit_bopen) {

            mainDataSet.setvisit_bopen(new String(ch, start, length));

        }

        if (this.photo_bopen) {

            mainDataSet.setphoto_bopen(new String(ch, start, length));

        }

        if (this.diary_bopen) {

            mainDataSet.setdiary_bopen(new String(ch, start, length));

        }

        if (this.new_photo_cnt) {

            mainDataSet.setnew_photo_cnt(new String(ch, start, length));

        }

        if (this.new_visitbook_cnt) {

            mainDataSet.setnew_visitbook_cnt(new String(ch, start, length));

        }

        if (this.new_diary_cnt) {

            mainDataSet.setnew_diary_cnt(new String(ch, start, length));

        }

        if (this.total_visitbook_cnt) {

            mainDataSet.settotal_visitbook_cnt(new String(ch, start, length));

        }

        if (this.total_diary_cnt) {

            mainDataSet.settotal_diary_cnt(new String(ch, start, length));

        }

        if (this.photo_story_bopen) {

            mainDataSet.setphoto_story_bopen(new String(ch, start, length));

        }

        if (this.photo_story_type) {

            mainDataSet.setphoto_story_type(new String(ch, start, length));

        }

        if (this.photo_story_cnt) {

            mainDataSet.setphoto_story_cnt(new String(ch, start, length));

        }

        if (this.photo_story_img) {

            // The value is held until the closing photo_story_seq tag adds the whole entry; the
            // chunks are joined together.
            this.tempPhoto_story_img += new String(ch, start, length);

        }

        if (this.photo_story_board_type) {

            this.tempPhoto_story_board_type = new String(ch, start, length);

        }

        if (this.photo_story_seq) {

            this.tempPhoto_story_seq = new String(ch, start, length);

        }

        if (this.update_news_cnt) {

            mainDataSet.setupdate_news_cnt(new String(ch, start, length));

        }

        if (this.update_news_seq) {

            // These values are held until the closing update_news_title tag adds the entry.
            this.tempUpdate_news_seq = new String(ch, start, length);

        }

        if (this.update_news_type) {

            this.tempUpdate_news_type = new String(ch, start, length);

        }

        if (this.update_news_folder_no) {

            this.tempUpdate_news_folder_no = new String(ch, start, length);

        }

        if (this.update_news_title) {

            this.tempUpdate_news_title = new String(ch, start, length);

        }

    }

}
