package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 미니홈피 메인저장 클래스
 * 
 */
public class MainDataSet {
    /** 미니홈피 타이틀 */
    private String hp_title = null;

    /** 미니홈피의 대문으로 설정 되어 있는 이미지의 URL */
    private String door_img = null;

    /**
     * 미니홈피 대문의 레이아웃 번호 전체 1~10 (자동,12,23번에 해당되는 이미지가 바뀌어야 할 경우 해당 번호가 자동 갱신)
     */
    private String propyl_type = null;

    /** 금일 미니홈피 방문자 수 */
    private String to_visit = null;

    /** 미니홈피 전체 방문자 수 */
    private String tot_visit = null;

    /** 매니아 이름 */
    private String ma_name = null;

    /** 매니아 자기 소개글 */
    private String ma_com = null;

    /**
     * 방명록 오픈여부 - V-보임, H-보이지 않음, U-보임(일촌만)
     */
    private String visit_bopen = null;

    /**
     * 다이어리 오픈여부<br>
     * - V-보임, H-보이지 않음, U-보임(일촌만)
     */
    private String diary_bopen = null;

    /**
     * 사진첩 오픈여부<br>
     * - V-보임, H-보이지 않음, U-보임(일촌만)
     */
    private String photo_bopen = null;

    /** 새 사진 갯수 */
    private String new_photo_cnt = null;

    /** 새 방명록 갯수 */
    private String new_visitbook_cnt = null;

    /** 새 다이어리 갯수 */
    private String new_diary_cnt = null;

    /** 방명록 갯수 */
    private String total_visitbook_cnt = null;

    /** 다이어리 갯수 */
    private String total_diary_cnt = null;

    /**
     * 포토 스토리 오픈여부 - V-보임, H-보이지 않음, U-보임(일촌만)
     */
    private String photo_story_bopen = null;

    /** 형제 공개 여부(오픈한 형제의 갯수) */
    private String photo_story_type = null;

    /** 포토스토리 갯수 */
    private String photo_story_cnt = null;

    /** 포토 스토리 저장 객체 */
    private ArrayList<PhtoStroy> photoStorys = new ArrayList<PhtoStroy>();

    /**
     * 포토 스토리
     * 
     */
    public class PhtoStroy {
        /** 이미지 URL */
        private String photo_story_img = null;

        /** 게시판 타입 */
        private String photo_story_board_type = null;

        /** 글 시퀀스 */
        private String photo_story_seq = null;

        /** 이미지 URL Set */
        public void setPhoto_story_img(String photo_story_img) {
            this.photo_story_img = photo_story_img;
        }

        /** 이미지 URL Get */
        public String getPhoto_story_img() {
            return photo_story_img;
        }

        /** 게시판 타입 Set */
        public void setPhoto_story_board_type(String photo_story_board_type) {
            this.photo_story_board_type = photo_story_board_type;
        }

        /** 게시판 타입 Get */
        public String getPhoto_story_board_type() {
            return photo_story_board_type;
        }

        /** 글 시퀀스 Set */
        public void setPhoto_story_seq(String photo_story_seq) {
            this.photo_story_seq = photo_story_seq;
        }

        /** 글 시퀀스 Get */
        public String getPhoto_story_seq() {
            return photo_story_seq;
        }
    }

    /** 새로운 소식의 갯수 */
    private String update_news_cnt = null;

    /** 새로운 소식 배열 */
    private ArrayList<News> news = new ArrayList<News>();

    /**
     * 새로운 소식
     * 
     */
    public class News {
        private String update_news_seq = null;

        private String update_news_type = null;

        private String update_news_folder_no = null;

        private String update_news_title = null;

        public void setUpdate_news_seq(String update_news_seq) {
            this.update_news_seq = update_news_seq;
        }

        public String getUpdate_news_seq() {
            return this.update_news_seq;
        }

        public void setUpdate_news_type(String update_news_type) {
            this.update_news_type = update_news_type;
        }

        public String getUpdate_news_type() {
            return this.update_news_type;
        }

        public void setUpdate_news_folder_no(String update_news_folder_no) {
            this.update_news_folder_no = update_news_folder_no;
        }

        public String getUpdate_news_folder_no() {
            return this.update_news_folder_no;
        }

        public void setUpdate_news_title(String update_news_title) {
            this.update_news_title = update_news_title;
        }

        public String getUpdate_news_title() {
            return this.update_news_title;
        }
    }

    /** 매니어의 소개글이 줄바꿈 되어 있기 때문에 줄 수 만큼 읽고 데이타를 합쳐야 한다. */
    private boolean flag = true;

    /**
     * gethp_title 미니홈피 타이틀을 리턴한다.
     * 
     * @return String : 미니홈피 타이틀
     */
    public String gethp_title() {
        return this.hp_title;
    }

    /**
     * sethp_title 미니홈피 타이틀을 설정한다.
     * 
     * @param temp : hp_title
     */
    public void sethp_title(String temp) {
        this.hp_title = temp;
    }

    /**
     * getdoor_img 미니홈피 대문 이미지를 리턴한다.
     * 
     * @return String : 대문 이미지 URL
     */
    public String getdoor_img() {
        return this.door_img;
    }

    /**
     * setdoor_img 미니홈피 대문 이미지를 설정한다.
     * 
     * @param temp : door_img
     */
    public void setdoor_img(String temp) {
        this.door_img = temp;
    }

    /**
     * getpropyl_type 미니홈피 대문의 레이아웃 번호를 리턴한다. - 전체 1~10 (자동,12,23번에 해당되는 이미지가 바뀌어야 할 경우
     * 해당 번호가 자동 갱신)
     * 
     * @return String : 대문의 레이아웃 번호
     */
    public String getpropyl_type() {
        return this.propyl_type;
    }

    /**
     * setpropyl_type 미니홈피 대문의 레이아웃 번호를 설정한다.
     * 
     * @param temp : 대문의 레이아웃 번호
     */
    public void setpropyl_type(String temp) {
        this.propyl_type = temp;
    }

    /**
     * getto_visit 금일 미니홈피 방문자 수를 리턴한다.
     * 
     * @return String : 금일 미니홈피 방문자 수
     */
    public String getto_visit() {
        return this.to_visit;
    }

    /**
     * setto_visit 금일 미니홈피 방문자 수를 설정한다.
     * 
     * @param temp : 금일 미니홈피 방문자 수
     */
    public void setto_visit(String temp) {
        this.to_visit = temp;
    }

    /**
     * gettot_visit 미니홈피 전체 방문자 수를 리턴한다.
     * 
     * @return String : 미니홈피 전체 방문자 수
     */
    public String gettot_visit() {
        return this.tot_visit;
    }

    /**
     * settot_visit 미니홈피 전체 방문자 수를 설정한다.
     * 
     * @param temp : 미니홈피 전체 방문자 수
     */
    public void settot_visit(String temp) {
        this.tot_visit = temp;
    }

    /**
     * getma_name 매니아 이름을 리턴한다.
     * 
     * @return String : 매니아 이름
     */
    public String getma_name() {
        return this.ma_name;
    }

    /**
     * setma_name 매니아 이름을 설정한다.
     * 
     * @param temp : 매니아 이름
     */
    public void setma_name(String temp) {
        this.ma_name = temp;
    }

    /**
     * getma_com 매니아 자기 소개글을 리턴한다.
     * 
     * @return String : 매니아 자기 소개글
     */
    public String getma_com() {
        return this.ma_com;
    }

    /**
     * setma_com 매니아 자기 소개글을 설정한다.
     * 
     * @param temp : 매니아 자기 소개글
     */
    public void setma_com(String temp) {
        // The first call after construction replaces the value and clears flag; every later call
        // appends, so text that the SAX parser splits into several characters() chunks, such as a
        // multi-line introduction, is joined back together. Example: chunks "Hello" then " world"
        // give "Hello world".
        if (flag) {
            this.ma_com = temp;
            // flag is never set back to true, so one instance joins every ma_com chunk it
            // receives; the handler gets a fresh instance per document through startDocument,
            // which keeps introductions from different documents apart.
            flag = false;
        } else {
            // If the first chunk was null, string concatenation turns it into the text "null"
            // followed by this chunk.
            this.ma_com += temp;
        }
    }

    /**
     * getvisit_bopen 방명록 오픈여부를 리턴한다.
     * 
     * @return String : 방명록 오픈여부
     */
    public String getvisit_bopen() {
        return this.visit_bopen;
    }

    /**
     * setvisit_bopen 방명록 오픈여부를 설정한다.
     * 
     * @param temp : V-보임, H-보이지 않음, U-보임(일촌만)
     */
    public void setvisit_bopen(String temp) {
        this.visit_bopen = temp;
    }

    /**
     * getdiary_bopen 다이어리 오픈여부를 리턴한다.
     * 
     * @return String : 다이어리 오픈여부
     */
    public String getdiary_bopen() {
        return this.diary_bopen;
    }

    /**
     * setdiary_bopen 다이어리 오픈여부를 설정한다.
     * 
     * @param temp : V-보임, H-보이지 않음, U-보임(일촌만)
     */
    public void setdiary_bopen(String temp) {
        this.diary_bopen = temp;
    }

    /**
     * getphoto_bopen 사진첩 오픈여부를 리턴한다.
     * 
     * @return String : 사진첩 오픈여부
     */
    public String getphoto_bopen() {
        return this.photo_bopen;
    }

    /**
     * setphoto_bopen 사진첩 오픈여부를 설정한다.
     * 
     * @param temp : V-보임, H-보이지 않음, U-보임(일촌만)
     */
    public void setphoto_bopen(String temp) {
        this.photo_bopen = temp;
    }

    /**
     * getnew_photo_cnt 오늘 올린 새 사진 갯수를 리턴한다.
     * 
     * @return String : 오늘 올린 새 사진 갯수
     */
    public String getnew_photo_cnt() {
        return this.new_photo_cnt;
    }

    /**
     * setnew_photo_cnt 오늘 올린 새 사진 갯수를 설정한다.
     * 
     * @param temp : 오늘 올린 새 사진 갯수
     */
    public void setnew_photo_cnt(String temp) {
        this.new_photo_cnt = temp;
    }

    /**
     * getnew_visitbook_cnt 오늘 올린 새 방명록 갯수를 리턴한다.
     * 
     * @return String : 오늘 올린 새 방명록 갯수
     */
    public String getnew_visitbook_cnt() {
        return this.new_visitbook_cnt;
    }

    /**
     * setnew_visitbook_cnt 오늘 올린 새 방명록 갯수를 설정한다.
     * 
     * @param temp : 오늘 올린 새 방명록 갯수
     */
    public void setnew_visitbook_cnt(String temp) {
        this.new_visitbook_cnt = temp;
    }

    /**
     * getnew_diary_cnt 오늘 올린 새 다이어리 갯수를 리턴한다.
     * 
     * @return String : 오늘 올린 새 다이어리 갯수
     */
    public String getnew_diary_cnt() {
        return this.new_diary_cnt;
    }

    /**
     * setnew_diary_cnt 오늘 올린 새 다이어리 갯수를 설정한다.
     * 
     * @param temp : 오늘 올린 새 다이어리 갯수
     */
    public void setnew_diary_cnt(String temp) {
        this.new_diary_cnt = temp;
    }

    /**
     * gettotal_visitbook_cnt 방명록 갯수를 리턴한다.
     * 
     * @return String : 방명록 갯수
     */
    public String gettotal_visitbook_cnt() {
        return this.total_visitbook_cnt;
    }

    /**
     * settotal_visitbook_cnt 방명록 갯수를 설정한다.
     * 
     * @param temp : 방명록 갯수
     */
    public void settotal_visitbook_cnt(String temp) {
        this.total_visitbook_cnt = temp;
    }

    /**
     * gettotal_diary_cnt 다이어리 갯수를 리턴한다.
     * 
     * @return String : 다이어리 갯수
     */
    public String gettotal_diary_cnt() {
        return this.total_diary_cnt;
    }

    /**
     * settotal_diary_cnt 다이어리 갯수를 설정한다.
     * 
     * @param temp : 다이어리 갯수
     */
    public void settotal_diary_cnt(String temp) {
        this.total_diary_cnt = temp;
    }

    /**
     * getphoto_story_bopen 포토스토리 오픈여부를 리턴한다.
     * 
     * @return String : 포토스토리 오픈여부
     */
    public String getphoto_story_bopen() {
        return this.photo_story_bopen;
    }

    /**
     * setphoto_story_bopen 포토스토리 오픈여부를 설정한다.
     * 
     * @param temp : V-보임, H-보이지 않음, U-보임(일촌만)
     */
    public void setphoto_story_bopen(String temp) {
        this.photo_story_bopen = temp;
    }

    /**
     * getphoto_story_type 포토스토리 타입을 리턴한다.
     * 
     * @return String : 포토스토리 타입
     */
    public String getphoto_story_type() {
        return this.photo_story_type;
    }

    /**
     * setphoto_story_type 포토스토리 타입을 설정한다.
     * 
     * @param temp : 1-내글만 공개, 2-형제만 공개, 3-전체 공개, 9-오픈한 형제
     */
    public void setphoto_story_type(String temp) {
        this.photo_story_type = temp;
    }

    /**
     * getphoto_story_cnt 포토스토리의 갯수를 리턴한다.
     * 
     * @return String : 포토스토리의 갯수
     */
    public String getphoto_story_cnt() {
        return this.photo_story_cnt;
    }

    /**
     * setphoto_story_cnt 포토스토리의 갯수를 설정한다.
     * 
     * @param temp : 포토스토리의 갯수
     */
    public void setphoto_story_cnt(String temp) {
        this.photo_story_cnt = temp;
    }

    /**
     * getphoto_story 포토스토리 객체 배열을 전달한다.
     * 
     * @return ArrayList : PhtoStroy 객체
     */
    public ArrayList<PhtoStroy> getphoto_story() {
        // Returns the live list, not a copy, so changes made by the caller show up in this object.
        return this.photoStorys;
    }

    /**
     * 포토스토리 관련 객체를 설정하여 객체 배열에 넣음
     * 
     * @param photo_story_img : 이미지 URL
     * @param photo_story_board_type : 글(방명록,다이어리,사진첩 구분)
     * @param photo_story_seq : 해당 글의 시퀀스
     */
    public void setphoto_story(String photo_story_img, String photo_story_board_type,
            String photo_story_seq) {

        // PhtoStroy is an inner (non-static) class, so each entry is bound to this MainDataSet
        // instance and is created here rather than by callers.
        PhtoStroy tempPhotoStorys = new PhtoStroy();

        // The fields are written directly because the outer class can reach the inner class's
        // private members; the public setters are not needed here.
        tempPhotoStorys.photo_story_img = photo_story_img;
        tempPhotoStorys.photo_story_board_type = photo_story_board_type;
        tempPhotoStorys.photo_story_seq = photo_story_seq;

        // Entries are kept in the order received, and a repeated call with the same values adds a
        // second entry rather than replacing the first.
        this.photoStorys.add(tempPhotoStorys);

    }

    /**
     * getupdate_news_cnt 새로운 소식의 갯수를 리턴한다.
     * 
     * @return String : 새로운 소식의 갯수
     */
    public String getupdate_news_cnt() {
        return this.update_news_cnt;
    }

    /**
     * setupdate_news_cnt 새로운 소식의 갯수를 설정한다.
     * 
     * @param temp : 새로운 소식의 갯수
     */
    public void setupdate_news_cnt(String temp) {
        this.update_news_cnt = temp;
    }

    /**
     * getNews 새로운 소식 객체 배열을 전달한다.
     * 
     * @return ArrayList : News 객체
     */
    public ArrayList<News> getNews() {
        // Returns the live list, not a copy; callers that add or remove entries change this
        // object's contents.
        return news;
    }

    /**
     * 새로운 소식 객체를 설정하여 객체 배열에 넣음
     * 
     * @param tempUpdate_news_seq : 새로운 소식 시퀀스
     * @param tempUpdate_news_type : 새로운 소식 게시판 종류
     * @param tempUpdate_news_folder_no : 새로운 소식 게시판 번호
     * @param tempUpdate_news_title : 새로운 소식 제목
     */
    public void setNews(String tempUpdate_news_seq, String tempUpdate_news_type,
            String tempUpdate_news_folder_no, String tempUpdate_news_title) {
        // News is an inner class tied to this instance, just like PhtoStroy.
        News tempNews = new News();
        tempNews.update_news_seq = tempUpdate_news_seq;
        tempNews.update_news_type = tempUpdate_news_type;
        tempNews.update_news_folder_no = tempUpdate_news_folder_no;
        tempNews.update_news_title = tempUpdate_news_title;

        // Entries are appended in call order, and duplicates are kept.
        news.add(tempNews);
    }

}
