/*
 * Callbacks the join fragments use to share phone data with their host and drive its steps.
 */
package com.allerio.apps.popcorn.ui.join;

/**
 * 휴대폰 인증 인터페이스
 *
 */
public interface PhoneAuthenticationInterface {
    public void fillPhoneNum(String country, String countryNum, String phoneNum);
    public void fragmentChange(int Idx);

    public int getAthenticationMethod();

    public String getUserNo();

    public String getCountry();
    public String getCountryNum();
    public String getPhoneNum();

    public void authenticationComplete(boolean b);

    public void onClickCancel();

    public void onClickModifyPhoneNumber();
}
