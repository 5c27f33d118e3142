/*
 * Classifies the device's connection as none, Wi-Fi, mobile, LTE or WiMAX, using
 * ConnectivityManager queries made once when the object is built. getInstance fills a shared
 * code-to-name table on its first call and returns a new object every time. Each instance
 * therefore holds a snapshot rather than tracking later changes. The codes are powers of two, so
 * isOn can test a state against a mask of several types.
 */
package com.allerio.apps.popcorn.ui.live.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public class NetWorkInfo {
	protected static final String TAG = "NetWorkInfo";
	public static final int NO_NET = 0;
	public static final int MOBILE = 1;
	public static final int WIFI = 2;
	public static final int LTE = 4;
	public static final int WIMAX = 8;
	protected static Map<Integer,String> mNetNames;

	protected int mState = NO_NET;
	protected ConnectivityManager mCm;
	protected Context mContext;

	public Context getContext() {
		return mContext;
	}

	private NetWorkInfo(Context context) {
		mContext=context;
		mCm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The state is computed only here; getState and the checks built on it never query the
		// system again.
		setState(getNetWorkType());
	}
	@SuppressLint("UseSparseArrays")
	public static NetWorkInfo getInstance(Context context){
		if(mNetNames==null){
			mNetNames = new HashMap<Integer, String>();
			mNetNames.put(NO_NET, "No Network");
			mNetNames.put(MOBILE, "3G");
			mNetNames.put(WIFI, "WiFi");
			mNetNames.put(LTE, "LTE");
			mNetNames.put(WIMAX, "Wibro");
		}
		return new NetWorkInfo(context);
	}
	private void setState(int state){
		mState=state;
	}
	public int getState(){
		return mState;
	}
	public boolean isAvailable() {
		return getState()!=NO_NET;
	}

	public boolean isNetWork3G(){
		return isOn(getState(),MOBILE);
	}

	public boolean isNetWorkData(){
		return isOn(getState(),WIFI|LTE|WIMAX);
	}
	/**
	 * 현재 네트워크 타입을 조회한다.
	 */
	public int getNetWorkType(){
		// Checks run in a fixed priority: a connected Wi-Fi wins even when mobile data is also up,
		// then mobile, then WiMAX.
		final NetworkInfo aNwInfo = mCm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (aNwInfo != null && aNwInfo.isConnected()) {
			return WIFI;
		}else {
			final NetworkInfo aNwInfoMobile = mCm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (aNwInfoMobile != null && aNwInfoMobile.isConnected()) {

				// Mobile is split into LTE and plain mobile by the active network's subtype. A
				// null active network here yields NO_NET even though the mobile link reported
				// connected.
				NetworkInfo aNetwork = mCm.getActiveNetworkInfo();
				if (aNetwork == null) {
					return NetWorkInfo.NO_NET;
				}
				int nType = aNetwork.getType();
				int nSubType = aNetwork.getSubtype();
				// LTE가 연결되있는지 추가적으로 체크.
				if (nType == ConnectivityManager.TYPE_MOBILE && (TelephonyManager.NETWORK_TYPE_LTE == nSubType)) {
					return LTE;
				}else{
					return MOBILE;
				}
			}else {
				final NetworkInfo aNwInfoWimax = mCm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
				if (aNwInfoWimax != null && aNwInfoWimax.isConnected()) {
					return WIMAX;
				} else {
					return NO_NET;
				}
			}
		}
	}
	/**
	 * True when every bit of origin is also set in type. With origin LTE (4) and type
	 * WIFI|LTE|WIMAX (14), 14 & 4 = 4, so it matches. With origin MOBILE (1), 14 & 1 = 0, so it
	 * does not.
	 */
	public boolean isOn(int origin,int type){
		return origin==(type&origin);
	}
}
