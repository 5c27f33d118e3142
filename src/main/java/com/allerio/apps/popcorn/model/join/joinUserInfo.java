/*
 * One mutable object shared by the sign-up screens. Each screen sets its fields through setters in
 * any order. Nothing here validates or defaults a value, so every unset field reads back as null.
 * The birth date is split into three separate strings, and no check confirms that they form a real
 * date.
 */
package com.allerio.apps.popcorn.model.join;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 회원 가입 화면들이 모으는 입력 (이메일, 비밀번호, 이름, 생일, 동의 여부): 마지막에 한 번의 가입 요청으로 보낸다.
 * 휴대폰 인증과 SNS 가입 값은 이 가입 흐름에서 채우지 않으므로 비어 있는 채로 보낸다.
 */
public class joinUserInfo extends BaseVo {

    /**
     * The serialVersionUID is fixed at 1L. If the field set changes and this value does not,
     * reading older serialized copies can fail or silently drop values.
     */
    private static final long serialVersionUID = 1L;

    private String user_id;
    /**
     * The password is held as given for as long as this object lives. Any copy or log of the
     * object includes it.
     */
    private String pw;
    private String firstName;
    private String lastName;
    private String nickname;
    private String year;
    private String month;
    private String day;
    private String mailAgreeYn;
    /**
     * confirm_pw can be set but has no getter, so nothing in this class reads it back or compares
     * it with pw.
     */
    private String confirm_pw;
    /**
     * This field and the ones after it have getters but no setters here. Their getters therefore
     * return null unless something writes the private fields directly.
     */
    private String phone_num;
    private String country_num;
    private String cert_seq_no;
    private String smsAgreeYn;
    private String joinsnsid;
    private String joincertitype;
    private String joinsnstoken;
    private String picture;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMailAgreeYn() {
        return mailAgreeYn;
    }

    public void setMailAgreeYn(String mailAgreeYn) {
        this.mailAgreeYn = mailAgreeYn;
    }

    public void setConfirm_pw(String confirm_pw) {
        this.confirm_pw = confirm_pw;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getCountry_num() {
        return country_num;
    }

    public String getCert_seq_no() {
        return cert_seq_no;
    }

    public String getSmsAgreeYn() {
        return smsAgreeYn;
    }

    public String getJoinsnsid() {
        return joinsnsid;
    }

    public String getJoincertitype() {
        return joincertitype;
    }

    public String getJoinsnstoken() {
        return joinsnstoken;
    }

    public String getPicture() {
        return picture;
    }
}
