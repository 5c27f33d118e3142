/*
 * Carries a member's account number, id, phone parts, names, birthday and consent strings as a
 * plain bean. Most accessors pass fields straight through. Only the first-name and last-name
 * getters add logic: when the lower-cased field is empty, they fall back to a second, camel-cased
 * name field.
 */
package com.allerio.apps.popcorn.model.setting;

import org.apache.commons.lang.StringUtils;

public class JoinInfo {
    private int userno;
    private String userid;
    private int countrytelno;
    private int hpno;
    private String firstname;
    private String lastname;
    private String birthday;
    private String emailSendYn;
    private String webCertified;
    private String smsAgreeYn;
    private String mailAgreeYn;

    /**
     * Second spelling of the name fields. Only getFirstname and getLastname read these, and only
     * as a fallback, so they never override a non-empty firstname or lastname.
     */
    private String firstName;
    private String lastName;

    public int getUserno() {
        return userno;
    }
    public void setUserno(int userno) {
        this.userno = userno;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public int getCountrytelno() {
        return countrytelno;
    }
    public void setCountrytelno(int countrytelno) {
        this.countrytelno = countrytelno;
    }
    public int getHpno() {
        return hpno;
    }
    public void setHpno(int hpno) {
        this.hpno = hpno;
    }
    /**
     * StringUtils.isEmpty is true for null or "", so a firstname of null or "" yields firstName
     * instead. For example, firstname "" with firstName "A" returns "A". If both are empty, the
     * result is firstName, which may be null.
     */
    public String getFirstname() {
        if(StringUtils.isEmpty(firstname)) return firstName;
        return firstname;
    }
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * Same fallback as getFirstname. A non-empty lastname always wins; otherwise lastName is
     * returned as is.
     */
    public String getLastname() {
        if(StringUtils.isEmpty(lastname)) return lastName;
        return lastname;
    }
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getEmailSendYn() {
        return emailSendYn;
    }
    public void setEmailSendYn(String emailSendYn) {
        this.emailSendYn = emailSendYn;
    }
    public String getWebCertified() {
        return webCertified;
    }
    public void setWebCertified(String webCertified) {
        this.webCertified = webCertified;
    }
    public String getMailAgreeYn() {
        return mailAgreeYn;
    }
    public void setMailAgreeYn(String mailAgreeYn) {
        this.mailAgreeYn = mailAgreeYn;
    }
    public String getSmsAgreeYn() {
        return smsAgreeYn;
    }
    public void setSmsAgreeYn(String smsAgreeYn) {
        this.smsAgreeYn = smsAgreeYn;
    }

}
