package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 미니홈피 검색 데이타 저장
 * 
 */
public class MainIdPersonDataSet {

    /** 미니홈피 아이디 객체 배열 */
    private ArrayList<MainID> mainId = new ArrayList<MainID>();

    public class MainID {
        /** 미니홈피 아이디 */
        private String main_id = null;

        public String get_main_id() {
            return this.main_id;
        }

        public void set_main_id(String tempMain_id) {
            this.main_id = tempMain_id;
        }
    }

    /**
     * 
     * get_mainID 미니홈피 아이디 배열 전달
     * 
     * @return ArrayList<MainID> : MainID 객체 
     */
    public ArrayList<MainID> get_mainID() {
        return this.mainId;
    }
    
    /**
     * 
     * get_mainID_up MainID 객체 전달
     * 
     * @param idx : 아이디 배열 번호
     * 
     * @return MainID 
     */
    public MainID get_mainID_up(int idx) {
        // Throws IndexOutOfBoundsException when idx is outside the range from 0 to size minus one.
        return this.mainId.get(idx);
    }
    
    /**
     * 
     * set_mainID 미니홈피 아이디 배열 설정
     * 
     * @param tempMain_id : 미니홈피 아이디 
     */
    public void set_mainID(String tempMain_id) {
        MainID temp_main_id_save = new MainID();

        // Written directly through inner-class access; null and duplicate IDs are both stored as
        // given.
        temp_main_id_save.main_id = tempMain_id;

        this.mainId.add(temp_main_id_save);
    }

}
