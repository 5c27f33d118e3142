/*
 * Notification settings screen built from a preference XML. Each change is mirrored into the
 * stored SettingData, which also keeps a bit mask of the enabled notification kinds. onCreate must
 * load the XML before looking up the preferences, then registers this fragment as the
 * shared-preference listener until onDestroy. onSharedPreferenceChanged either saves a plain flag
 * or sets and clears bits through updateNotiSubcode; a changed mask is saved and then synced
 * through GcmManager or a NotiSyncTask. The master switch greys out the five checkboxes, and the
 * sound switch greys out the ringtone list, which is filled from the device's notification sounds.
 */
package com.weldedex.minihompy.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.gcm.GcmManager;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotiSyncTask;

/**
 * 설정 중에 알림 설정 (바로가기) settings fragment
 */
public class AlramSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private Activity activity;
    private CheckBoxPreference newOnePreference; // 최신글
    private CheckBoxPreference todayHistoryPreference; // 오!늘의 역사
    private CheckBoxPreference birthdayPreference; // 생일
    private CheckBoxPreference weldedexNewsPreference; // 싸이 소식
    private CheckBoxPreference requestIchonPreference; // 일촌 신청
    private Preference vibPreference; // 진동
    private Preference soundPreference; // 사운드
    private ListPreference beepPreference; // 벨소리
    /**
     * Mirrors "pref_push_using"; read in onResume and updated by the change listener.
     */
    private boolean pushUsing; // 알림 설정
    private boolean soundUsing;
    private PreferenceUtil preferenceUtil;

    /*
        Noti option status flags
     */
    private boolean newOneEnabled; // 최신글 알림 여부
    private boolean todayHistoryEnabled; // 오!늘의 역사
    private boolean birthdayEnabled; // 생일
    private boolean weldedexNewsEnabled; // 싸이 소식
    private boolean ichonEnabled; // 일촌 신청
    private boolean eventEnabled; // 이벤트, 공지
    private boolean recommendEnabled;

    /**
     * Loaded once in onCreate; every handler changes this same object and saves it whole.
     */
    private SettingData settingData = null;

    /*
    Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // The XML must be loaded before the findPreference calls below, which would otherwise
        // return null.
        addPreferences();
        // Paired with the unregister in onDestroy; edits made on this screen arrive in
        // onSharedPreferenceChanged.
        PreferenceUtil.registerOnSharedPreferenceChangeListener(getActivity(), this);

        vibPreference = findPreference("pref_push_using_vib");
        soundPreference = findPreference("pref_push_using_sound");
        beepPreference = (ListPreference)findPreference("pref_push_beep");
        /*
        알람 리스트 설정
         */
        List<String[]> list = getSystemAlarmList();
        // Throws if getSystemAlarmList returned an empty list.
        beepPreference.setEntries(list.get(0));
        // Index 0 holds the titles shown to the user and index 1 the matching stored values; the
        // two arrays line up by position.
        beepPreference.setEntryValues(list.get(1));

        /*
        누디할 알람 리스트 설정 (최신글, 오!늘의 역사 등등)
         */
        newOnePreference = (CheckBoxPreference)findPreference("pref_push_newone");
        todayHistoryPreference = (CheckBoxPreference)findPreference("pref_push_todayhistory");
        birthdayPreference = (CheckBoxPreference)findPreference("pref_push_birthday");
        weldedexNewsPreference = (CheckBoxPreference)findPreference("pref_push_weldedex_news");
        requestIchonPreference = (CheckBoxPreference)findPreference("pref_push_request_ichon");

        preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.setUseMemoryCache(false);

        settingData = SettingManager.getSettingData(activity);
    }

    @Override
    public void onResume()
    {
        // 리스트의 여백과 구분선을 없앤다.
        View view = this.getView();
        // getView can be null here, and in that case the list styling is skipped.
        if(view != null) {
            ListView listView = (ListView)view.findViewById(android.R.id.list);
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
        }

        pushUsing = preferenceUtil.getBoolean(activity, "pref_push_using", true);
        soundUsing = preferenceUtil.getBoolean(activity, "pref_push_using_sound", true);

        // Stored values look like "title:path", so the part before the first colon is the title;
        // the default "기본음" has no colon and is shown whole.
        String beepStr = preferenceUtil.getString(activity, "pref_push_beep", "기본음");
        if(beepStr != null)
        {
            String[] tmp = beepStr.split(":");
            beepPreference.setTitle(tmp[0]);
        }

        // Only the off state is applied on resume; when the master switch turns on, the listener
        // enables the checkboxes again.
        if(!pushUsing)
        {
            setPreferencesEnabled(pushUsing);
        }

        setBeepLayout(soundUsing);

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        onPreferencesReady();
        super.onActivityCreated(savedInstanceState);
    }

    private void onPreferencesReady()
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PreferenceUtil.unregisterOnSharedPreferenceChangeListener(this.getActivity(), this);
    }
    /*
    LifeCycle end
     */

    private void addPreferences()
    {
        addPreferencesFromResource(R.xml.preferences_alram);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The master switch updates the mask first, then saves alramOn, then enables or disables
        // the checkboxes.
        if("pref_push_using".equals(key)) // 알림 설정
        {
            pushUsing = sharedPreferences.getBoolean("pref_push_using", true);

            CommonLog.logE("SettingsActivity", "" + pushUsing);
            if(pushUsing)
            {
                // Turning the switch on rebuilds the mask from the checkboxes and the event and
                // recommend settings. Because of the OR in updateNotiSubcode, bits already stored stay set.
                long value = notiCheckedValue();
                // Event and recommend have no checkbox field here, so their bits come from the
                // stored preference, which defaults to on.
                if(sharedPreferences.getBoolean("pref_push_event", true))
                {
                    value |= 1125899906842624L;
                }
                if(sharedPreferences.getBoolean("pref_push_recommand", true))
                {
                    value |= 422212465065984L;
                }
                updateNotiSubcode(value, true);
            }
            else
            {
                // Turning the switch off clears every bit of this fixed mask, the same value
                // checkAppUpdate stores on a first launch.
                updateNotiSubcode(2250700302057472L, false);
            }

            settingData.setAlramOn(pushUsing);
            SettingManager.save(activity, settingData);

            setPreferencesEnabled(pushUsing);
        }
        else if("pref_push_using_vib".equals(key)) // 알림 진동
        {
            boolean vibUsing = sharedPreferences.getBoolean("pref_push_using_vib", true);

            settingData.setUsingVibAlarm(vibUsing);
            SettingManager.save(activity, settingData);
        }
        else if("pref_push_using_sound".equals(key)) // 알림 소리
        {
            boolean soundUsing = sharedPreferences.getBoolean("pref_push_using_sound", true);
            this.soundUsing = soundUsing;

            setBeepLayout(soundUsing);

            settingData.setUsingSoundAlarm(soundUsing);
            SettingManager.save(activity, settingData);
        }
        else if("pref_push_beep".equals(key)) // 알림 소리 종류
        {
            String beep = sharedPreferences.getString("pref_push_beep", "");
            // A missing or empty value is ignored, so nothing is saved and the title stays as it
            // was.
            if(beep == null || "".equals(beep))
            {
                return;
            }

            // Same split as in onResume: only the part before the first colon becomes the title.
            String[] tmp = beep.split(":");
            beepPreference.setTitle(tmp[0]);

            settingData.setPushBeep(beep);
            SettingManager.save(activity, settingData);
        }
        else if("pref_push_newone".equals(key)) // 최신글 알람 설정
        {
            newOneEnabled = sharedPreferences.getBoolean("pref_push_newone", true);

            // This decimal mask equals the 0x30000000000L that notiCheckedValue uses for the same
            // checkbox; the masks for today-history, ichon, birthday and news likewise equal their
            // hex values there.
            updateNotiSubcode(3298534883328L, newOneEnabled);
        }
        else if("pref_push_todayhistory".equals(key)) // 오!늘의 역사 알람 설정
        {
            todayHistoryEnabled = sharedPreferences.getBoolean("pref_push_todayhistory", true);

            updateNotiSubcode(70368744177664L, todayHistoryEnabled);
        }
        else if("pref_push_recommand".equals(key))
        {
            recommendEnabled = sharedPreferences.getBoolean("pref_push_recommand", true);

            updateNotiSubcode(422212465065984L, recommendEnabled);
        }
        else if("pref_push_request_ichon".equals(key))
        {
            ichonEnabled = sharedPreferences.getBoolean("pref_push_request_ichon", true);

            updateNotiSubcode(13194139533312L, ichonEnabled);
        }
        else if("pref_push_event".equals(key))
        {
            eventEnabled = sharedPreferences.getBoolean("pref_push_event", true);

            updateNotiSubcode(1125899906842624L, eventEnabled);
        }
        else if("pref_push_birthday".equals(key))
        {
            birthdayEnabled = sharedPreferences.getBoolean("pref_push_birthday", true);

            updateNotiSubcode(17592186044416L, birthdayEnabled);
        }
        else if("pref_push_weldedex_news".equals(key))
        {
            weldedexNewsEnabled = sharedPreferences.getBoolean("pref_push_weldedex_news", true);
            updateNotiSubcode(703687441776640L, weldedexNewsEnabled);
        }
    }

	/*
    preference change methods
	 */

    /**
     * 변경된 notification option(nontei code)를 setting data에 update하고 save한다.
     * @param notiCode 새로 반영될 nontei code
     * @param enabled 변경 여부
     */
    private void updateNotiSubcode(long notiCode, boolean enabled)
    {
        // Worked example with 4-bit values: a stored 1010 and a notiCode of 0110 give 1110 when
        // enabled and 1000 when disabled. If the result equals the stored mask, nothing is saved
        // or synced.
        long subcode = 0;
        if(enabled)
        {
            //true되는 상황
            subcode |= (settingData.getNotiSubcode() | notiCode);
        }
        else
        {
            //false되는 상황
            subcode = (settingData.getNotiSubcode() & (~notiCode));
        }

        if(subcode != settingData.getNotiSubcode())
        {
            saveNotiSubcode(subcode);
        }
    }

    /**
     * Nontei 코드 저장 및 동기화 처리를 한다.
     * @param notiCode 저장할 nontei code (not nontei subcode)
     */
    private void saveNotiSubcode(long notiCode)
    {
        settingData.setNotiSubcode(notiCode);
        SettingManager.save(activity, settingData);
        GcmManager gcmManager = GcmManager.getInstance(activity);
        // A real subcode leads to checkRefresh; otherwise a NotiSyncTask runs with this fragment
        // and the manager.
        if(settingData.isRealSubCode())
        {
            gcmManager.checkRefresh();
        }
        else
        {
            NotiSyncTask notiSyncTask = new NotiSyncTask(this, gcmManager);
            notiSyncTask.execute();
        }
    }

    /**
     * 최상단 알림 기능 체크박스 변경에 따른 하부 기능 설정.
     * @param enabled true이면 하부 checkbox를 활성화하고, false이면 비활성화한다.
     */
    private void setPreferencesEnabled(boolean enabled)
    {
        // Both branches also swap the layout resource, so disabled rows look different as well as
        // ignoring taps.
        if(enabled)
        {
            newOnePreference.setEnabled(true);
            todayHistoryPreference.setEnabled(true);
            birthdayPreference.setEnabled(true);
            weldedexNewsPreference.setEnabled(true);
            requestIchonPreference.setEnabled(true);

            newOnePreference.setLayoutResource(R.layout.preference_checkbox_layout);
            todayHistoryPreference.setLayoutResource(R.layout.preference_checkbox_layout);
            birthdayPreference.setLayoutResource(R.layout.preference_checkbox_layout);
            weldedexNewsPreference.setLayoutResource(R.layout.preference_checkbox_layout);
            requestIchonPreference.setLayoutResource(R.layout.preference_checkbox_layout);
        }
        else
        {
            newOnePreference.setEnabled(false);
            todayHistoryPreference.setEnabled(false);
            birthdayPreference.setEnabled(false);
            weldedexNewsPreference.setEnabled(false);
            requestIchonPreference.setEnabled(false);

            newOnePreference.setLayoutResource(R.layout.preference_checkbox_disabled_layout);
            todayHistoryPreference.setLayoutResource(R.layout.preference_checkbox_disabled_layout);
            birthdayPreference.setLayoutResource(R.layout.preference_checkbox_disabled_layout);
            weldedexNewsPreference.setLayoutResource(R.layout.preference_checkbox_disabled_layout);
            requestIchonPreference.setLayoutResource(R.layout.preference_checkbox_disabled_layout);
        }
    }

    /**
     * Only the five checkbox kinds are ORed in here; the caller adds the event and recommend bits.
     * Unchecked boxes add nothing, so when all five are unchecked the result is 0.
     */
    public long notiCheckedValue()
    {
        long value = 0;

        if(newOnePreference.isChecked())
        {
            value = value | (0x30000000000L);
        }

        if(todayHistoryPreference.isChecked())
        {
            value = value | (0x400000000000L);
        }

        if(birthdayPreference.isChecked())
        {
            value = value | (0x100000000000L);
        }

        if(weldedexNewsPreference.isChecked())
        {
            value = value | (0x2800000000000L);
        }
        if(requestIchonPreference.isChecked())
        {
            value = value | (0xc0000000000L);
        }

        return value;
    }

    /**
     * 알림 방식 설정(진동, 소리)를 입력받아 UI 동기화한다.
     * @param isUsing true이면 소리 설정 가능
     */
    private void setBeepLayout(boolean isUsing)
    {
        if(isUsing)
        {
            beepPreference.setLayoutResource(R.layout.preference_extend_layout);
        }
        else
        {
            beepPreference.setLayoutResource(R.layout.preference_extend_disabled_layout);
        }
    }

    /**
     * 사용가능한 알림 리스트를 가져옴
     * @return the system alran list
     */
    public List<String[]> getSystemAlarmList(){

        List<String[]> arrayList = new ArrayList<String[]>(2);

        // 특정 cursor를 받아와서 사용자에게 보여주기 위한 string 목록과 sound select를 위한
        // key string을 입력하기 위한 array list를 선언 및 초기화
        String path = "";
        String[] strProjection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE
        };

        String[] cursorAlarmText;
        String[] cursorAlarmPath;

        // Queries sounds in internal storage that are flagged as notifications, sorted by title.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, strProjection, "is_notification !=0", null, "title ASC");

        if(c != null){
            int i = c.getCount();

            // One extra slot holds the default entry at index 0, so a cursor with 2 rows gives
            // arrays of length 3.
            cursorAlarmText = new String[i + 1];
            cursorAlarmPath = new String[i + 1];

            cursorAlarmText[0] = "기본음";
            cursorAlarmPath[0] = "기본음"+":BASIC";

            // A cursor with zero rows still yields the single default entry.
            if(i != 0){
                c.moveToFirst();
                int indexPath = c.getColumnIndex(strProjection[1]);
                int indexTitle = c.getColumnIndex(strProjection[2]);
                // j starts at 1 because slot 0 holds the default; the cursor moves forward once
                // per pass, so rows are read in query order.
                for(int j = 1; j < i + 1; j++){
                    String sz = c.getString(indexTitle);
                    path = c.getString(indexPath);
                    cursorAlarmPath[j] = sz+":"+path;
                    cursorAlarmText[j] = sz;
                    c.moveToNext();
                }
            }
            arrayList.add(cursorAlarmText);
            arrayList.add(cursorAlarmPath);
            // The cursor is closed only in this branch, since a null cursor has nothing to close.
            c.close();
        }
        else
        {
            // Without a cursor, the same default pair is returned, so index 0 and index 1 still
            // exist for the caller.
            arrayList.add(new String[]{"기본음"});
            arrayList.add(new String[]{"기본음"+":BASIC"});
        }

        return arrayList;
    }
}
