package com.allerio.apps.popcorn.model.user;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.utils.Utility;
import com.weldedex.lib.auth.util.SecureUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Login user record; the password is held only in AES-encrypted form, under a per-instance random
 * key.
 */
public class User extends BaseVo {

	private static final long serialVersionUID = 7632449422477594878L;

	private String userId;//아이디
	private String userPasswd;//비밀번호 (AES 암호화되어 저장됨)
	private String userNo;//사용자번호
	private String nickName;//닉네임
	private String joincertitype;//인증타입 (기본값 E)
	private String joinsnsid;//SNS ID
	private String snsAccessToken;//SNS Access Token
	private String deviceKey;
	private String gcmKey;//gcm 키값
	private Boolean isAuto = true;
	private String encryptKey;//비밀번호 AES 암호화 키
	private String token;
	private String thumbnail;//사용자 썸네일 이미지
	private String regKey;
	private long createDt;
	private String description;
	private String mobileCertifiedYn;
	private String email;
	private String firstname;
	private String lastname;
	private String birthday;
	private String hpno;
	private String ePass;
	private String locale;
	private String language;
	private String userTid;
	private String mNewestAppVersion;
	private boolean encrypted = false;//비밀번호 암호화 여부

	/**
	 * Each instance gets its own 16-character random key, so an encrypted password can only be
	 * read through the instance that stored it.
	 */
	public User() {
		this.encryptKey = Utility.randomString(16);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userPasswd
	 */
	public String getUserPasswd() {
		// A null password stays null and is never decrypted.
		if (userPasswd != null) {
			// The encrypted flag decides whether the stored value is ciphertext; a value already
			// present while the flag is false is returned as it is.
			if(encrypted) {
				String str = null;
				str = SecureUtil.decryptByAES(encryptKey.getBytes(), userPasswd);
				return str;
			} else {
				return userPasswd;
			}
		} else {
			return null;
		}
	}

	/**
	 * @param passwd
	 *            the userPasswd to set
	 */
	public void setUserPasswd(String passwd) {
		// Every non-null password is encrypted with this instance's key and the flag is set;
		// passing null clears the value but leaves the flag unchanged.
		if (passwd != null) {
			String str = null;
			str = SecureUtil.encryptByAES(encryptKey.getBytes(), passwd);
			this.userPasswd = str;
			encrypted = true;
		} else {
			this.userPasswd = null;
		}
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getGcmKey() {
		return gcmKey;
	}

	public void setGcmKey(String gcmKey) {
		this.gcmKey = gcmKey;
	}

		public String getJoincertitype() {
			// A blank or null type is written back as "E", so after this call the field is never
			// blank.
			if(StringUtils.isBlank(joincertitype)) {
				joincertitype = "E";
			}

			return joincertitype;
		}

		public void setJoincertitype(String joincertitype) {
			this.joincertitype = joincertitype;
		}

	public void setIsAuto(Boolean isAuto) {
		this.isAuto = isAuto;
	}


	/**
	 * @return the isAuto
	 */
	public Boolean getIsAuto() {
		return isAuto;
	}


	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}


	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}


	/**
	 * @return the createDt
	 */
	public long getCreateDt() {
		return createDt;
	}


	/**
	 * @param createDt the createDt to set
	 */
	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public String getDeviceKey() {

		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public String getNickName() {
		// Ignores the nickName field and reads the nickname of the current logged-in user from the
		// application; use getNickNameOri for this object's own value.
		return ChocoApplication.getInstance().getWeldedexLoginUser().getNickname();
	}
	//getNickNameOri가 실제 nickname 이다.
	//getNickName은 로그인 사용자 정보의 nickname을 돌려준다.
	public String getNickNameOri() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the regKey
	 */
	public String getRegKey() {
		return regKey;
	}

	/**
	 * @param regKey the regKey to set
	 */
	public void setRegKey(String regKey) {
		this.regKey = regKey;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the firstname
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * @param firstname the firstname to set
	 */
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * @return the lastname
	 */
	public String getLastname() {
		return lastname;
	}

	/**
	 * @param lastname the lastname to set
	 */
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return the hpno
	 */
	public String getHpno() {
		return hpno;
	}

	/**
	 * @param hpno the hpno to set
	 */
	public void setHpno(String hpno) {
		this.hpno = hpno;
	}

	/**
	 * @return the ePass
	 */
	public String getEPass() {
		return ePass;
	}

	/**
	 * @param ePass the ePass to set
	 */
	public void setEPass(String ePass) {
		this.ePass = ePass;
	}

	public String getJoinsnsid() {
		return joinsnsid;
	}

	public void setJoinsnsid(String joinsnsid) {
		this.joinsnsid = joinsnsid;
	}

	public String getSnsAccessToken() {
		return snsAccessToken;
	}

	public void setSnsAccessToken(String accessToken) {
		this.snsAccessToken = accessToken;
	}

	public String getMobileCertifiedYn() {
		return mobileCertifiedYn;
	}

	public void setMobileCertifiedYn(String mobileCertifiedYn) {
		this.mobileCertifiedYn = mobileCertifiedYn;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getUserTid() {
		return userTid;
	}

	public void setUserTid(String userTid) {
		this.userTid = userTid;
	}

	public String getNewestAppVersion() {
		return mNewestAppVersion;
	}

	public void setNewestAppVersion(String mNewestAppVersion) {
		this.mNewestAppVersion = mNewestAppVersion;
	}

	/**
	 * Type "E" needs an id and password; any other type needs an id, the type, an SNS id and an
	 * SNS access token.
	 */
	public boolean isPossibleToRelogin(){
		boolean isRelogin = false;
		if("E".equals(getJoincertitype())) {
			// getUserPasswd decrypts, so this checks the plain password and not the stored
			// ciphertext.
			if(StringUtils.isNotEmpty(getUserId()) && StringUtils.isNotEmpty(getUserPasswd())) {
				isRelogin = true;
			}
		} else {
			if(StringUtils.isNotEmpty(getUserId())
					&& StringUtils.isNotEmpty(getJoincertitype())
					&& StringUtils.isNotEmpty(getJoinsnsid())
					&& StringUtils.isNotEmpty(getSnsAccessToken())) {
				isRelogin = true;
			}
		}

		return isRelogin;
	}
}
