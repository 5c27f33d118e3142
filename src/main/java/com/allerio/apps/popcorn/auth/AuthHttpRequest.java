/*
 * Handles the Weldedex token login and the handoff of the session to WebView cookies. startLogin
 * gets an RSA public key (cached or fetched), encrypts a timestamped id/password string with it,
 * posts the credentials and saves the returned token. applAppToWebLogin keeps the existing WebView
 * cookies while their stored expiry lies ahead. Otherwise it requests the app-to-web XML, turns it
 * into WebView cookies and records the new expiry; clearCookie undoes both. Each request first
 * sets the API type and converter on the shared HttpApiProvider instance.
 */
package com.allerio.apps.popcorn.auth;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.weldedex.lib.auth.AuthHttpApi;
import com.weldedex.lib.auth.data.AuthTokenData;
import com.weldedex.lib.auth.data.InputStreamReaderConverter;
import com.weldedex.lib.auth.data.RSAPublicKey;
import com.weldedex.lib.auth.data.UserDataFactory;
import com.weldedex.lib.auth.data.UserDataManager;
import com.weldedex.lib.auth.util.SecureUtil;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class AuthHttpRequest {
	public static final String TAG = "AuthHttpRequest";
	public static final int RESPONSE_SUCCESS = 200;
	public static final int RESPONSE_FAIL = 400;
	
	/**
	 * True only while the stored expiry, in epoch milliseconds, is later than now. The 0 that
	 * clearCookie writes is therefore always invalid.
	 */
	public boolean isValidWebCookie(long cookie_expired_time){
		boolean isValid = cookie_expired_time>System.currentTimeMillis();
		return isValid;
	}
	
	/**
	 * 웹 쿠키가 유효하지 않거나 forceApp2web 이면 다시 요청
	 * @param context
	 * @return 웹 쿠키 설정이 끝나면 true가 된다. 실패시 false
	 */
	public boolean applAppToWebLogin(Context context, boolean forceApp2web){
		
		try {
			
			UserDataFactory userDataFactory = new UserDataFactory(context);

			long cookie_expired_time = userDataFactory.getUserData().getCookie_expired_time();
			
			//cookie_expired_time 안에 있다면, 그냥 리턴
			if(forceApp2web == false && isValidWebCookie(cookie_expired_time)){
				Timber.d("applAppToWebLogin() Web Cookie already exists! skip app to web!");
				Timber.d("applAppToWebLogin() cookie expired time ["+""+cookie_expired_time+"]");
				return true;
			}

			HttpApiProvider provider = HttpApiProvider.getInstance();
			// This converter makes the response arrive as a Reader, which generateCookie parses.
			provider.setApiType(ApiType.logInAfter, new InputStreamReaderConverter());
			Reader res = provider.setApiInterface(AuthHttpApi.class).requestApp2web();
			
			String appToWebResult = generateCookie(context, res);
			Timber.d("applAppToWebLogin() App to web response result ["+appToWebResult+"]");
			
			// Any result other than "1", such as the result attribute of a failing ResultInfo,
			// counts as failure.
			return "1".equals(appToWebResult);
		} 
		catch(Exception e) {
			Timber.e(e, "applAppToWebLogin");
			return false;
		}
	}
	
	/**
	 * 로그아웃할 때 호출하면 된다
	 * @param context
	 */
	public void clearCookie(Context context){
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager csm = CookieSyncManager.createInstance(context);
		csm.startSync();
		cookieManager.removeAllCookie();
		csm.stopSync();
		
		// Resetting the stored expiry to 0 makes the next applAppToWebLogin request fresh cookies
		// even without forceApp2web.
		UserDataManager.getInstance().setCookieExpiredTime(context, 0);
	}
	
	/**
	 * Parses the app-to-web XML response (ResultInfo and Cookie elements with
	 * Domain, Name, Value, MaxAge and Path) and stores each cookie in the WebView cookie store.
	 * 
	 * @param context
	 * @param res
	 * @return "1" on success, otherwise the result attribute of ResultInfo
	 * @throws Exception
	 */
	protected String generateCookie(Context context, Reader res) throws Exception{
		
		Date apply_expired_time = null;
		
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager csm = CookieSyncManager.createInstance(context);
		csm.startSync();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(res);
		int eventType = xpp.getEventType();
		xpp.getText();
		
		// A new map is created at each Cookie start tag and filled by its child elements until the
		// matching end tag.
		Map<String, String> oneCookie = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT){
		 	switch(eventType){
		 		case XmlPullParser.START_TAG :
		 			if("Cookie".equals(xpp.getName())){
		 				oneCookie = new HashMap<String, String>();
		 			}else if("Domain".equals(xpp.getName())){
		 				oneCookie.put("Domain", xpp.nextText());
		 			}else if("Name".equals(xpp.getName())){
		 				oneCookie.put("Name", xpp.nextText());
		 			}else if("Value".equals(xpp.getName())){
		 				oneCookie.put("Value", xpp.nextText());
		 			}else if("MaxAge".equals(xpp.getName())){
		 				oneCookie.put("MaxAge", xpp.nextText());
		 			}else if("Path".equals(xpp.getName())){
		 				oneCookie.put("Path", xpp.nextText());
		 			}else if("ResultInfo".equals(xpp.getName())){
		 				String apply_result_temp = xpp.getAttributeValue(null, "result");
		 				// A result other than "1" is returned at once, so no expiry is saved and
		 				// any later Cookie elements are not processed.
		 				if(!"1".equals(apply_result_temp)){
		 					return apply_result_temp;
		 				}
		 				String str_apply_expired_time= xpp.getAttributeValue(null, "expire_time");

		 				// 한국 시간으로 셋팅하기 위해  Asia/Seoul 로 변환
		 				try {

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
							sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		 					apply_expired_time = sdf.parse(str_apply_expired_time);
		 				}
		 				catch(Exception e){
		 				}
		 			}
		 			
		 			break;
		 		case XmlPullParser.END_TAG :
		 			if("Cookie".equals(xpp.getName())){
		 				String temp_domain = oneCookie.get("Domain");
		 				String temp_name = oneCookie.get("Name");
		 				String temp_value = oneCookie.get("Value");
		 				String temp_max_age = oneCookie.get("MaxAge");
		 				String temp_path = oneCookie.get("Path");
		 				 
		 				// Cookies with no domain, name or value are skipped.
		 				if(temp_domain==null || "".equals(temp_domain) 
		 				  || temp_name==null || "".equals(temp_name) 
		 				  || temp_value==null || "".equals(temp_value)){
		 					//nothing to do
		 					break;
		 				}
		 				
		 				StringBuilder cookieString = new StringBuilder();
		 				cookieString.append(temp_name+"="+temp_value);
		 				
		 				// A blank MaxAge or -1 gives a session cookie with no expires. Otherwise
		 				// the seconds are added to now: MaxAge 3600 yields an expires one hour
		 				// ahead, in GMT. A non-numeric MaxAge is ignored.
		 				if(temp_max_age!=null && !"".equals(temp_max_age) && !"-1".equals(temp_max_age)){
		 					try{
		 						int seconds = Integer.parseInt(temp_max_age);
		 						
		 						Calendar c = Calendar.getInstance();
		 						c.setTimeInMillis(System.currentTimeMillis());
		 						c.add(Calendar.SECOND, seconds);
		 						
		 						cookieString.append("; expires="+c.getTime().toGMTString());
		 					}catch (Exception e) {
		
		 					}
		 				}
		 				if(temp_path!=null && !"".equals(temp_path)){
		 					cookieString.append("; path="+temp_path);
		 				}
		 				// The domain attribute keeps any leading dot, while the host passed to
		 				// setCookie has it stripped.
		 				cookieString.append("; domain="+temp_domain);
		 				if(temp_domain.startsWith(".")){
		 					temp_domain = temp_domain.substring(1);
		 				}
		 				cookieManager.setCookie(temp_domain, cookieString.toString());
		
		 			}
		 			break;
		 	}
		 	eventType = xpp.next();
		}
		
		// Only a parsed expire_time updates the stored expiry.
		if(apply_expired_time!=null){
			UserDataManager.getInstance().setCookieExpiredTime(context, apply_expired_time.getTime());
		}
		csm.stopSync();
		
		return "1";
	}
	
	
	/**
	 * Throws if no encrypted password can be built, if no public key is available, or if the
	 * server returns no token; in the last case the saved auth data is reset first. The public key
	 * set is requested twice: once inside getRSAPassword and once here to read the key version.
	 */
	public void startLogin(Context context, String email, String pw) throws Exception{
		//Pwd setting
		String saltPw = null;
		try {
			
			saltPw = getRSAPassword(context, email, pw);
			if(saltPw==null || "".equals(saltPw)){
				throw new Exception("there is no pwd");
			}
			
		} catch (Exception e) {
			// Every failure from getRSAPassword becomes the same "there is no pwd" exception, so
			// callers cannot tell key errors from encryption errors.
			throw new Exception("there is no pwd");
		}
		
		RSAPublicKeyFactory rsaPublicKeyFactory = new RSAPublicKeyFactory(context);
		UserDataFactory userDataFactory = new UserDataFactory(context);
		userDataFactory.saveUserIdData(email);
		
		int key_result = requestPublicKeySet(userDataFactory, rsaPublicKeyFactory);
		
		if(key_result!=RESPONSE_SUCCESS)throw new Exception("there is no PublicKey");
		
		String keyVer = getPublicKeyVersion(rsaPublicKeyFactory);
		getPublicKey(rsaPublicKeyFactory, userDataFactory);
		
		String userAgent = userDataFactory.getUserAgent();
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("x_auth_userid", email);
		param.put("x_auth_password", saltPw);
		param.put("x_auth_tp", "WELDEDEX");
		param.put("x_auth_ua", userAgent);
		param.put("x_auth_otp", "");
		param.put("x_auth_kv", keyVer);
		param.put("x_auth_autologin", "");

		
		HttpApiProvider provider = HttpApiProvider.getInstance();
		provider.setApiType(ApiType.logIn);
		AuthHttpApi authHttpApi = provider.setApiInterface(AuthHttpApi.class);

		AuthTokenData authTokenData = authHttpApi.requestToken(param);
		
		Timber.d("authtoken ----->>>> (redacted)");
		
		if(authTokenData==null){
			//저장되었던 토큰은 다 초기화 시킨다.
			userDataFactory.saveAuthedData("", null);
			throw new Exception("there is no authTokenData");
		}
		userDataFactory.saveAuthedData(email, authTokenData);
		
	}
	
	/**
	 * Returns "" when no public key set can be obtained, and startLogin treats that as failure.
	 * The plaintext joins a local timestamp, the email and the password with "|^|". getYear counts
	 * years since 1900 and getMonth starts at 0, so year 1900+n is written as n and the third
	 * month as 2.
	 */
	public String getRSAPassword(Context context, String email, String pw) throws Exception{
		RSAPublicKeyFactory rsaPublicKeyFactory = new RSAPublicKeyFactory(context);
		UserDataFactory userDataFactory = new UserDataFactory(context);
		userDataFactory.saveUserIdData(email);
		
		int key_result = requestPublicKeySet(userDataFactory, rsaPublicKeyFactory);
		
		if(key_result!=RESPONSE_SUCCESS)return "";
		
		String publicKey = getPublicKey(rsaPublicKeyFactory, userDataFactory);
		
		@SuppressWarnings("deprecation")
		Date now = new Date();
		String rsa_pw = String.format("%dy%dm%dd %dh%dm%ds|^|%s|^|%s",now.getYear(), now.getMonth(), now.getDate()
				, now.getHours(), now.getMinutes(), now.getSeconds()
				, email, pw);
		String encoded_rsa_pw = SecureUtil.enctyptByRSA(publicKey, rsa_pw);
		
		return encoded_rsa_pw;
	}
	
	protected String getPublicKey(RSAPublicKeyFactory rsaPublicKeyFactory, UserDataFactory userDataFactory){
		return rsaPublicKeyFactory.getRSAPublicKey().getWeldedexAuthPublicKey();
	}
	
	protected String getPublicKeyVersion(RSAPublicKeyFactory rsaPublicKeyFactory){
		return rsaPublicKeyFactory.getRSAPublicKey().getKeyVersion();
	}
	
	/**
	 * Uses the cached key when the factory reports one usable; otherwise it fetches one and caches
	 * it. A null key clears the cache and yields RESPONSE_FAIL. An exception also clears the cache
	 * before being rethrown, so the next call fetches again.
	 */
	protected int requestPublicKeySet(UserDataFactory userDataFactory, RSAPublicKeyFactory rsaPublicKeyFactory) throws Exception{
		int result = -1;
		try {
			RSAPublicKey publicKey = null;
			
			if(rsaPublicKeyFactory.isEnableRSAPublicKey()){
				publicKey = rsaPublicKeyFactory.getRSAPublicKey();
			}else{
				publicKey = rsaPublicKeyFactory.getRSAPublicKeyFromServer();
				rsaPublicKeyFactory.setRSAPublicKey(publicKey);
			}
			
			if(publicKey == null){													//공개키 조회 오류!!!
				rsaPublicKeyFactory.setRSAPublicKey(null);
				result = RESPONSE_FAIL;
			}else{
				result = RESPONSE_SUCCESS;
			}
		} catch (Exception e) {
			rsaPublicKeyFactory.setRSAPublicKey(null);
			throw e;
		}
		
		return result;
	}
}
