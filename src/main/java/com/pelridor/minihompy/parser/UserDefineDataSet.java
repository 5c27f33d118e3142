/*
 * Holds the single main_id value that UserDefineHandler reads.
 */
package com.pelridor.minihompy.parser;

/**
 * 회원의 대표 미니홈피 아이디 저장 클래스
 */
public class UserDefineDataSet {

	/** 대표 미니홈피 아이디, main_id 요소가 없으면 null */
	private String main_id = null;

	public String getMain_id() {
		return main_id;
	}

	public void setMain_id(String main_id) {
		this.main_id = main_id;
	}
}
