/*
 * Decomposes text in two chained steps. hangulToJaso splits each precomposed syllable
 * arithmetically into compatibility jamo. jasoToAscii then maps each jamo to the two-set keyboard
 * keys that type it. For example, "한" becomes "ㅎㅏㄴ" and then "gks". No state is kept between
 * calls.
 */
package com.pelridor.minihompy.util;

/**
 * 한글 자모 처리: 완성형 한글을 자모로 풀고, 자모를 두벌식 자판에서 누르는 영문 키로 바꾼다.
 * 한글 자판 상태로 입력한 비밀번호를 영문 키 입력으로 되돌릴 때 쓴다.
 */
public class Hangul {

	private static final char HANGUL_BASE = 0xAC00;
	/**
	 * 0xD7A3 is 0xAC00 + 11171, the last of 19 × 21 × 28 = 11172 syllables.
	 */
	private static final char HANGUL_LAST = 0xD7A3;

	/** 초성 19자 */
	private static final String CHOSEONG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	/** 중성 21자 */
	private static final String JUNGSEONG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	/** 종성 27자 (종성 없음은 0번) */
	private static final String JONGSEONG = "ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";

	/** 호환 자모와 두벌식 자판의 키 (겹자모는 누르는 순서대로) */
	private static final String[][] KEYS = {
		{"ㄱ", "r"}, {"ㄲ", "R"}, {"ㄳ", "rt"}, {"ㄴ", "s"}, {"ㄵ", "sw"}, {"ㄶ", "sg"}, {"ㄷ", "e"}, {"ㄸ", "E"},
		{"ㄹ", "f"}, {"ㄺ", "fr"}, {"ㄻ", "fa"}, {"ㄼ", "fq"}, {"ㄽ", "ft"}, {"ㄾ", "fx"}, {"ㄿ", "fv"}, {"ㅀ", "fg"},
		{"ㅁ", "a"}, {"ㅂ", "q"}, {"ㅃ", "Q"}, {"ㅄ", "qt"}, {"ㅅ", "t"}, {"ㅆ", "T"}, {"ㅇ", "d"}, {"ㅈ", "w"},
		{"ㅉ", "W"}, {"ㅊ", "c"}, {"ㅋ", "z"}, {"ㅌ", "x"}, {"ㅍ", "v"}, {"ㅎ", "g"},
		{"ㅏ", "k"}, {"ㅐ", "o"}, {"ㅑ", "i"}, {"ㅒ", "O"}, {"ㅓ", "j"}, {"ㅔ", "p"}, {"ㅕ", "u"}, {"ㅖ", "P"},
		{"ㅗ", "h"}, {"ㅘ", "hk"}, {"ㅙ", "ho"}, {"ㅚ", "hl"}, {"ㅛ", "y"}, {"ㅜ", "n"}, {"ㅝ", "nj"}, {"ㅞ", "np"},
		{"ㅟ", "nl"}, {"ㅠ", "b"}, {"ㅡ", "m"}, {"ㅢ", "ml"}, {"ㅣ", "l"}
	};

	/**
	 * 완성형 한글 음절을 초성, 중성, 종성의 호환 자모로 푼다. 한글 음절이 아닌 글자는 그대로 둔다.
	 *
	 * @param text 풀 문자열 (null이면 "")
	 * @return 자모로 풀린 문자열
	 */
	public String hangulToJaso(String text) {
		StringBuilder result = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch >= HANGUL_BASE && ch <= HANGUL_LAST) {
				int code = ch - HANGUL_BASE;
				// Each syllable code is (cho × 21 + jung) × 28 + jong. For "한" (U+D55C) the code
				// is 10588, so jong = 4, jung = 0 and cho = 18, giving ㅎ, ㅏ and ㄴ.
				int jong = code % 28;
				int jung = (code / 28) % 21;
				int cho = code / 28 / 21;
				result.append(CHOSEONG.charAt(cho));
				result.append(JUNGSEONG.charAt(jung));
				if (jong > 0) {
					// JONGSEONG has no entry for "no final", so index jong - 1 is used; jong 4
					// picks its fourth letter, ㄴ.
					result.append(JONGSEONG.charAt(jong - 1));
				}
			} else {
				result.append(ch);
			}
		}
		return result.toString();
	}

	/**
	 * 호환 자모를 두벌식 자판에서 그 자모를 입력하는 영문 키로 바꾼다. 겹자모는 두 키로 바뀐다.
	 * 자모가 아닌 글자는 그대로 둔다.
	 *
	 * @param jaso 자모 문자열 (null이면 "")
	 * @return 영문 키 문자열
	 */
	public String jasoToAscii(String jaso) {
		StringBuilder result = new StringBuilder();
		if (jaso == null) {
			return "";
		}
		for (int i = 0; i < jaso.length(); i++) {
			String ch = String.valueOf(jaso.charAt(i));
			String key = ch;
			// Searches KEYS linearly for each character. A character with no entry, such as a
			// digit or a Latin letter, is copied unchanged, so "ㅎㅏㄴ1" becomes "gks1".
			for (String[] pair : KEYS) {
				if (pair[0].equals(ch)) {
					key = pair[1];
					break;
				}
			}
			result.append(key);
		}
		return result.toString();
	}
}
