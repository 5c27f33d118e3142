/*
 * Holds one signed-in user's profile as plain mutable fields, with no checks or defaults of its
 * own. UserManager fills it either from stored preferences or from a login response, and writes
 * most of it back after each change. An Owner object, built by UserManager from the same login
 * data, travels alongside and is kept in step when the image, description or nickname changes.
 */
package com.weldedex.minihompy.user;

import com.weldedex.minihompy.home.data.Owner;

public class User {
	private String image;
	private String loginId;
	private String statCode;
	private String nickname;
	private String name;
	private String description;
	/**
	 * gender, birthday and showBirth are filled only by UserManager.setLoginUser and blanked on
	 * logout. savePreferences never stores them, so after a restart they stay at null or false.
	 */
	private String gender;
	private String birthday;
	/**
	 * UserManager.isItMyHompy compares this against a target home id to decide ownership. Logout
	 * sets it to an empty string rather than null.
	 */
	private String homeId;
	private boolean isLunar;
	private boolean showBirth;
	private String birthDayKor;
	/**
	 * May be null: UserManager sets it on login, clears it on logout, and restores it from stored
	 * JSON only when the stored text is non-empty.
	 */
	private Owner owner;


	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}


	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getStatCode() {
		return statCode;
	}
	public void setStatCode(String statCode) {
		this.statCode = statCode;
	}

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean getIsLunar() {return isLunar;}
	public void setIsLunar(boolean isLunar) {this.isLunar = isLunar;}
	public String getBirthDayKor() {return birthDayKor;}
	public void setBirthDayKor(String birthDayKor) {this.birthDayKor = birthDayKor;}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public boolean isShowBirth() {
		return showBirth;
	}
	public void setIsShowBirth(boolean showBirth) {
		this.showBirth = showBirth;
	}

	public String getHomeId() {
		return homeId;
	}
	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}
	public Owner getOwner() {
		return owner;
	}

}
