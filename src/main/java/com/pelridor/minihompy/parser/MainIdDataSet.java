package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 아이디 검색 저장 클래스
 * 
 */
public class MainIdDataSet {

    /**
     * 미니홈피 아이디 저장 객체
     */
    private ArrayList<MainID> mainId = new ArrayList<MainID>();

    public class MainID {
        private String main_id = null;

        public String get_main_id() {
            return this.main_id;
        }

        public void set_main_id(String temp_main_id) {
            this.main_id = temp_main_id;
        }
    }

    /**
     * 
     * get_mainID 미니홈피 아이디 저장 객체 전달
     * 
     * @return ArrayList<MainID> 
     */
    public ArrayList<MainID> get_mainID() {
        return this.mainId;
    }
    
    /**
     * 
     * get_mainID_up 미니홈피 아이디 객체 전달
     * 
     * @param idx : 아이디 배열 번호
     * 
     * @return MainID 
     */
    public MainID get_mainID_up(int idx) {
        // Throws IndexOutOfBoundsException when idx is negative or not less than the list size.
        return this.mainId.get(idx);
    }
    
    /**
     * 
     * set_mainID 미니홈피 아이디 저장
     * 
     * @param temp_main_id : 미니홈피 아이디 
     * 
     */
    public void set_mainID(String temp_main_id) {
        MainID temp_main_id_save = new MainID();
        // The private field is set directly through inner-class access; a null id is stored
        // without change.
        temp_main_id_save.main_id = temp_main_id;
        this.mainId.add(temp_main_id_save);
    }

}
