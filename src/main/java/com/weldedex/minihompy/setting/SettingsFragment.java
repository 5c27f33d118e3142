/*
 * Shows the settings screen. On view creation it binds views, fills in the user's name, login ID
 * and rounded profile thumbnail, compares the installed and stored app versions, and sets the
 * app-lock checkbox from saved settings. Taps on the setting rows go through one onClick and are
 * routed by view ID to a web help page, logout, the market page, the app-lock flow, folder
 * management, or a bus event that moves to another fragment. Turning app lock on goes through
 * AppLockActivity and is saved only on a successful result for request code 4, while turning it
 * off is saved at once.
 */
package com.weldedex.minihompy.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.util.NavigationUtil;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.applock.AppLockActivity;
import com.weldedex.minihompy.setting.data.SettingData;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;

import unnamed.LogoutTask;

public class SettingsFragment extends Fragment
{
	@Bind(R.id.profile_img_view) ImageView profileImgView;
	@Bind(R.id.name_textview) TextView nameTxtView;
	@Bind(R.id.email_textview) TextView emailTxtView;
	@Bind(R.id.version_textview) TextView versionTxtView;
	@Bind(R.id.versionLayout) RelativeLayout versionLayout;
	@Bind(R.id.setting_new_version_textview) TextView newVersionTxtView;
	@Bind(R.id.setting_app_lock_checkbox) CheckBox appLockCheckBox;
	
	private String param1;
	private String param2;
	
	private Activity activity;
	/**
	 * Loaded in loadSettings and kept as the one copy that the app-lock handlers change and save,
	 * so it must be loaded before any tap on the app-lock row.
	 */
	private SettingData settingData;
	
	/**
	 * Only clears stored login and setting data, without the background task or badge broadcast
	 * that startLogoutProcess performs.
	 */
	public static void logout(Context context)
	{
		clearLoginData(context);
	}
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment SettingsFragment.
	 */
	public static SettingsFragment newInstance(String param1, String param2)
	{
		SettingsFragment fragment = new SettingsFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	public SettingsFragment()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			param1 = getArguments().getString("param1");
			param2 = getArguments().getString("param2");
		}
		// Cached once here and used as the Context by the later view and click code.
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		// Binding must come before the three helpers below, which all write to bound views.
		// checkAppVersion in particular can remove the version row's click listener only after
		// binding has set it.
		ButterKnife.bind(this, view);
		
		bindUserInfo();
		checkAppVersion();
		loadSettings();
		return view;
	}
	
	private void loadSettings()
	{
		settingData = SettingManager.getSettingData(activity);
		appLockCheckBox.setChecked(settingData.isAppLock());
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	
	private void bindUserInfo()
	{
		User userData = UserManager.getUser(activity);
		// The login ID, not a separate email value, fills the email view, and the image shown is
		// the small thumbnail derived from the user's image.
		String id = userData.getLoginId();
		String imgUrl = DataUtil.getSmallProfileThumbImageUrl(userData.getImage());
		String name = userData.getNickname();
		nameTxtView.setText(name);
		emailTxtView.setText(id);
		
		ImageLoader imageLoader = new ImageLoader(activity);
		imageLoader.setIsRoundedImage(true);
		imageLoader.loadImage(imgUrl, profileImgView);
	}
	
	private void checkAppVersion()
	{
		// Versions are compared as integers after removing every dot. For example, installed
		// "1.2.3" gives 123 and a stored "1.3.0" gives 130, so 130 > 123 shows the new-version
		// text and keeps the row clickable; otherwise the listener is removed and tapping the row
		// does nothing. With nothing stored, the default "0" counts as no update.
		String appVerStr = PreferenceUtil.getInstance().getString(activity, "pref_app_version", "0");
		appVerStr = appVerStr.replace(".", "");
		String currentVerStr = AndroidUtil.getAppVersionName(activity);
		try
		{
			int current = Integer.parseInt(currentVerStr.replace(".", ""));
			int app = Integer.parseInt(appVerStr);
			if (app > current)
			{
				newVersionTxtView.setText(getString(R.string.setting_new_version_text));
			}
			else
			{
				versionLayout.setOnClickListener(null);
			}
			versionTxtView.setText(currentVerStr);
		}
		catch (Exception e1)
		{
		}
	}
	
	@OnClick({R.id.alarm_layout, R.id.logout_layout, R.id.copyright_layout, R.id.help_layout, R.id.versionLayout, R.id.applock_layout,
			R.id.managementLayout, R.id.setting_mcm_layout})
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.help_layout)
		{
			String url = "http://helpdesk.example";
			NavigationUtil.startWebView(activity, url, true, "고객센터", -1, false);
		}
		else if (id == R.id.logout_layout)
		{
			startLogoutProcess(activity, true);
		}
		else if (id == R.id.versionLayout)
		{
			String googleStoreUrl = "market://details?id=com.pelridor.minihompy";
			String mobileAppId = "YOUR_MARKET_APP_ID";
			AndroidUtil.requestMarketProcess(this.getActivity(), mobileAppId, googleStoreUrl, true);
		}
		else if (id == R.id.applock_layout)
		{
			// The stored setting, not the checkbox, decides whether the tap turns the lock on or
			// off. The checkbox and the setting are then updated together so they stay in step.
			if (settingData.isAppLock())
			{
				appLockCheckBox.setChecked(false);
				settingData.setAppLock(false);
				SettingManager.save(activity, settingData);
				ToastUtils.showLong(getString(R.string.setting_app_lock_release), activity);
			}
			else
			{
				// 자동로그인일 경우에만 설정을 시킨다.
				if (AuthUserUtil.isAutoLogin(activity) == true)
				{
					// Turning the lock on is started only under auto-login; otherwise the tap has
					// no effect. Request code 4 here must match the check in onActivityResult.
					Intent appLockActivity = new Intent(activity, AppLockActivity.class);
					startActivityForResult(appLockActivity, 4);
				}
			}
		}
		else if (id == R.id.managementLayout)
		{
			NavigationUtil.goManagementFolder(activity);
		}
		else
		{
			// Rows not handled above become a MoveFragmentEvent on the bus, named by the switch
			// below. The alarm name is the starting value, so an unmatched ID also moves to the
			// alarm fragment.
			String topActivity = "ALRAM_FRAGMENT";
			switch (id)
			{
				case R.id.setting_mcm_layout:
					topActivity = "PROFILE_MODIFY_FRAGMENT";
					break;
				case R.id.alarm_layout:
					topActivity = "ALRAM_FRAGMENT";
					break;
				case R.id.copyright_layout:
					topActivity = "COPYRIGHT_FRAGMENT";
					break;
				default:
					break;
			}
			
			BusProvider.getInstance().post(new MoveFragmentEvent(topActivity));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == Activity.RESULT_OK)
		{
			// The lock is saved as on only when AppLockActivity returned RESULT_OK with
			// bAppLockSucceed set to true. A cancel or a false flag leaves both the checkbox and
			// the setting unchanged.
			boolean bSucceed = data.getBooleanExtra("bAppLockSucceed", false);
			if (bSucceed)
			{
				ToastUtils.showShort(getString(R.string.setting_app_lock_setting), activity);
				appLockCheckBox.setChecked(true);
				settingData.setAppLock(true);
				SettingManager.save(activity, settingData);
			}
		}
	}
	
	public static void startLogoutProcess(Context context, boolean bLogoutUi)
	{
		// Starts the logout task with bLogoutUi passed through unchanged, then broadcasts a badge
		// count of 0 for this app's icon.
		new LogoutTask(bLogoutUi, context).execute();
		// 앱아이콘 배지처리
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", "com.pelridor.minihompy");
		intent.putExtra("badge_count_class_name", "com.nate.android.weldedex.mycy.MyWeldedexActivity");
		context.sendBroadcast(intent);
	}
	
	private static void clearLoginData(Context context)
	{
		UserManager.setLogoutData(context);
		SettingManager.clear(context);
	}
}
