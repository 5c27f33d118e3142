/*
 * Gets and keeps the login token. getTokenFromServer runs a blocking LoginCommand or
 * SNSLoginCommand, chosen by joincertitype. On result code 100 it stores the returned user through
 * ChocoApplication, unless the account is already migrated. The static methods share one
 * cachedToken, filled lazily from the login user. getTokenFromServer never writes it, so
 * getCurrentToken keeps its old value until setCurrentToken or clearTokenCache runs.
 */
package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.model.user.User4Login;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy.user.UserManager;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class TokenHelper {

	private Context context;
	/**
	 * Shared by every instance; null or empty counts as not cached.
	 */
	private static String cachedToken;
	
	public TokenHelper(){
		context = ChocoApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * 서버에 토큰을 발행 요청한다. 
	 * @param user 
	 * @return
	 */
	public String getTokenFromServer(User user) {
		
		Timber.d(">>>> Issue Token Start!");
		
		String retToken=null;
		
		if(user == null){
			return null;
		}
		// Type E needs a user id and any other type needs an SNS id; if it is missing, null is
		// returned before any request is made.
		if( user.getJoincertitype().equals("E") && StringUtils.isEmpty(user.getUserId())  ) {
			return null;
		}
		if( !user.getJoincertitype().equals("E") && StringUtils.isEmpty(user.getJoinsnsid())){
			return null;
		}
		
		User4Login user4Login=null;
		
		if(user.getJoincertitype().equals("E")) {
			LoginCommand loginCommand = new LoginCommand(null, context, User4Login.class, false);
			
			loginCommand.put("userid", user.getUserId());
			loginCommand.put("passwd", user.getUserPasswd());
			
			loginCommand.put("osVersion", DeviceUtils.getOSVersion());
			loginCommand.put("version", DeviceUtils.getAppVersion(context));
			loginCommand.put("platform", DeviceUtils.getDeviceName());
			loginCommand.put("network", DeviceUtils.getNetworkName(context));
			loginCommand.put("deviceKey", DeviceUtils.getDeviceKey(context, true));
			loginCommand.put("APPTYPE", "3");
			
			// With async off, execute returns the parsed User4Login directly for the checks below.
			loginCommand.isAsync(false);
			user4Login = loginCommand.execute();
			
		}else {
			SNSLoginCommand snslogincommand = new SNSLoginCommand(null, context, User4Login.class, false);

			snslogincommand.put("joinsnsid", user.getJoinsnsid());
			snslogincommand.put("joincertitype", user.getJoincertitype());
			snslogincommand.put("snsAccessToken", user.getSnsAccessToken());
			
			snslogincommand.put("osVersion", DeviceUtils.getOSVersion());
			snslogincommand.put("version", DeviceUtils.getAppVersion(context));
			snslogincommand.put("platform", DeviceUtils.getDeviceName());
			snslogincommand.put("network", DeviceUtils.getNetworkName(context));
			snslogincommand.put("deviceKey", DeviceUtils.getDeviceKey(context, true));
			snslogincommand.put("APPTYPE", "3");
			
			snslogincommand.isAsync(false);
			user4Login = snslogincommand.execute();
		}
		
		if(user4Login != null) {
			
			if(user4Login.getResultData() != null) {
				
				// Only code 100 counts; any other code, no response or no result data leaves
				// retToken null.
				if(user4Login.getResultCodeInt() == 100) {
					
					User resultUser = user4Login.getResultData();
					
					retToken = resultUser.getToken();
					
					// If the account is already migrated, the token is still returned, but nothing
					// is saved or finalized.
					if(!ChocoApplication.getInstance().isAlleRioAccountMigrated()){
						
						ChocoApplication.getInstance().setLoginUser(user4Login.getResultData());
						resultUser.setDeviceKey(DeviceUtils.getDeviceKey(context, false));
						
						if(user.getJoincertitype().equals("E")) {
							resultUser.setUserId(user.getUserId());
							resultUser.setUserPasswd(user.getUserPasswd());
						} else {
							resultUser.setUserId(user.getUserId());
							// SNS accounts keep the issued token in the password field.
							resultUser.setUserPasswd(retToken);
							resultUser.setSnsAccessToken(user.getSnsAccessToken());
						}
						
						// The user number comes from the caller's user and the home id from
						// UserManager, not from the response.
						resultUser.setUserNo(user.getUserNo());
						resultUser.setUserTid(UserManager.getUser(context).getHomeId());
						
						
						ChocoApplication.getInstance().setLoginUser(resultUser);
						ChocoApplication.getInstance().getChocoSettings().putUser(resultUser);
						
						LoginSubmitTask.finalizeLogin(context);
					}
					
				}
			}
		}
		
		return retToken;
	}

	public static String getCurrentToken(){
		
		if(StringUtils.isEmpty(cachedToken)) {
			// If the login user's token is empty too, the cache stays empty and the next call
			// reads it again.
			cachedToken = ChocoApplication.getInstance().getLoginUser().getToken();
		}
		
		return cachedToken;
	}
	
	public static long getLastSucceedIssueTokenDt() {
		
		User user = ChocoApplication.getInstance().getLoginUser();
		
		if(user != null) {
			// setCurrentToken stamps createDt with currentTimeMillis when it saves a token; 0 is
			// returned when there is no login user.
			return user.getCreateDt();
		}
		
		return 0L;
	}
	
	public static boolean setCurrentToken(String token, boolean isSaveSetting) {
		
		// Clears the login user's token and returns true, but leaves cachedToken unchanged;
		// clearTokenCache resets that.
		if(StringUtils.isEmpty(token)) {
			User user = ChocoApplication.getInstance().getLoginUser();
			if(user != null){
				user.setToken(null);
			}
			return true;
		}
		
		// Saving needs a login user with a user id; otherwise false is returned and the cache is
		// untouched. Without saving, only the cache changes.
		if(isSaveSetting) {
			
			User user = ChocoApplication.getInstance().getLoginUser();
			if(user != null && StringUtils.isNotEmpty(user.getUserId()) &&  StringUtils.isNotEmpty(token)) {
				
				user.setCreateDt(System.currentTimeMillis());
				user.setToken(token);
				
				ChocoApplication.getInstance().getChocoSettings().putUser(user);
			}
			else {
				return false;
			}
			
		}
		cachedToken = token;
		
		return true;
	}
	
	
	/**
	 * just clear cached variable 
	 */
	public static void clearTokenCache() {
		// The next getCurrentToken call then re-reads the login user's token.
		cachedToken = null;
	}
}
