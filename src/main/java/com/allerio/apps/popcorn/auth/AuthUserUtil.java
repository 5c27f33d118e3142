/*
 * Static helpers over UserDataManager for login state, the auto-login and saved-id flags, the
 * login id and the auth token. logout revokes the stored token on the server before clearing local
 * user data.
 */
package com.allerio.apps.popcorn.auth;

import android.content.Context;

import com.weldedex.lib.auth.AuthHttpApi;
import com.weldedex.lib.auth.data.PlainTextConverter;
import com.weldedex.lib.auth.data.UserDataManager;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AuthUserUtil {

	/**
	 * Reads the stored token first, sends it to the delete-token endpoint, and only then clears
	 * local user data.
	 */
	public static void logout(Context context){
		Map<String, String> param = new HashMap<String, String>();
		param.put("access_token", AuthUserUtil.getAuthToken(context));
		
		HttpApiProvider provider = HttpApiProvider.getInstance();
		provider.setApiType(ApiType.logIn, new PlainTextConverter());
		AuthHttpApi authHttpApi = provider.setApiInterface(AuthHttpApi.class);
		authHttpApi.delAccessToken(param);

		Timber.d("authtoken ----->>>> (redacted)");
		UserDataManager.getInstance().clearUserData(context);
	}
	
	public static boolean isLogined(Context context){
		return UserDataManager.getInstance().isLogin(context);
	}
	
	public static void setAutoLogin(Context context, String autoLogin){
		UserDataManager.getInstance().setAutoLogin(context, autoLogin);
	}

	public static String getAutoLogin(Context context){
		return UserDataManager.getInstance().getUserData(context).getAutoLogin();
	}
	
	public static boolean isAutoLogin(Context context){
		// Any stored value other than "0", including null, counts as auto-login enabled.
		return "0".equals(UserDataManager.getInstance().getUserData(context).getAutoLogin())?false:true;
	}
	
	public static void setSaveId(Context context, boolean isSaveId){
		UserDataManager.getInstance().setSaveUserId(context, isSaveId);
	}
	
	public static boolean isSaveUserId(Context context){
		return UserDataManager.getInstance().getUserData(context).isSaveId();
	}
	
	public static String getUserLoginId(Context context){
		return UserDataManager.getInstance().getUserLoginId(context);
	}
	
	public static String getUserCyId(Context context){
		return UserDataManager.getInstance().getUserData(context).getUserCyId();
	}
	
	public static String getAuthToken(Context context){
		return UserDataManager.getInstance().getUserData(context).getAuthToken();
	}
}
