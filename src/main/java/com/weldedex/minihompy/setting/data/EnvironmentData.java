/*
 * Holds one nested Config of user profile settings as public strings. Its toString prints each
 * field, and the outer toString embeds the Config's text.
 */
package com.weldedex.minihompy.setting.data;

public class EnvironmentData {

	public Config config;

	/**
	 * Every field is a String and starts null until assigned. That includes the yes/no flags and
	 * the birthday, so toString prints "null" for unset ones.
	 */
	public static class Config {
		//입력전화번호
		public String phoneNo;
		//스크랩친구찾도록허용여부
		public String searchOpen;
		//생일공개여부
		public String birthdayOpen;
		//생일
		public String birthday;
		//음력여부
		public String isLunar;

		@Override
		public String toString() {
			return "Config [phoneNo = " + phoneNo + ", searchOpen = " + searchOpen + ", birthdayOpen = " + birthdayOpen
				 + ", birthday = " + birthday + ", isLunar = " + isLunar + "]";
		}
		
	}

	@Override
	public String toString() {
		return "EnvironmentData [config = " + config + "]";
	}
}
