/*
 * Builds a fresh snapshot of the notification preferences behind one lazily created shared
 * instance. Message, bar and popup flags come from the app's settings table; sound and vibrate
 * come from P.Alarm.
 */
package com.allerio.apps.popcorn.ui.notification.pref;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.ui.notification.setting.MessageItemData;
import com.weldedex.minihompy9.app.P;

public class NoticeItem {
	private MessageItemData prefItems;
	static NoticeItem instance;
	public static NoticeItem GetInstance() {
		if (instance  == null) {
			instance = new NoticeItem();
		}
		return instance;
	}
	
	/**
	 * Each call replaces prefItems with a new object, so an object returned earlier does not
	 * change on later calls.
	 */
	public MessageItemData getPrefItems(Context cx) {
        DBTblSettingsApi settingsApi = ChocoApplication.getInstance().getChocoSettings();
        
		prefItems = new MessageItemData();
		prefItems.setMsg(settingsApi.getBoolean("KEY_MSG", true));
		// The get() results are cast to Boolean and unboxed, so a null value would throw
		// NullPointerException here.
		prefItems.setSound((Boolean)P.Alarm.getSOUND().get());
		prefItems.setVibrate((Boolean)P.Alarm.getVIBRATE().get());
		prefItems.setBar(settingsApi.getBoolean("KEY_BAR", true));
		prefItems.setPopup(settingsApi.getBoolean("KEY_POPUP", false));

		return prefItems;
	}
	
}
