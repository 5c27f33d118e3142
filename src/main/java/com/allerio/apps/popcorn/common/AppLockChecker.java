/*
 * Keeps one process-wide flag recording whether the lock has already been passed in this run.
 * startAppLock reads this flag and the lock setting to decide whether to open the release screen,
 * and other screens update the flag through setAppOpen. All access to the flag is synchronized.
 */
package com.allerio.apps.popcorn.common;

import android.app.Activity;
import android.content.Intent;

import com.weldedex.minihompy.applock.AppLockReleaseActivity;
import com.weldedex.minihompy.applock.PasswordChecker;
import com.weldedex.minihompy.setting.SettingManager;

/**
 * 앱 잠금(PIN) 확인.
 * <p/>
 * 잠금을 켠 상태에서 앱이 열릴 때(첫 화면 onStart) 잠금 해제 화면을 띄운다. 해제 화면이 비밀번호를
 * 확인하면 setAppOpen(true) 로 이번 실행 동안은 다시 묻지 않고, 메인 화면이 끝나면 setAppOpen(false) 로
 * 다음에 열 때 다시 묻는다.
 */
public class AppLockChecker {

    private static AppLockChecker instance;

    private boolean appOpen;

    public static synchronized AppLockChecker getInstance() {
        if (instance == null) {
            instance = new AppLockChecker();
        }
        return instance;
    }

    public synchronized void setAppOpen(boolean open) {
        this.appOpen = open;
    }

    public synchronized boolean isAppOpen() {
        return appOpen;
    }

    /**
     * 잠금이 켜져 있고 이번 실행에서 아직 풀지 않았으면 잠금 해제 화면을 띄운다.
     * 해제가 끝나면 지금 화면으로 돌아온다.
     */
    public void startAppLock(Activity activity) {
        // Never opens the lock screen from the lock screen itself, and never opens it again once
        // the flag is set.
        if (activity == null || activity instanceof AppLockReleaseActivity || isAppOpen()) {
            return;
        }
        if (!SettingManager.getSettingData(activity).isAppLock()) {
            // With the lock off, marks the app open, so later calls return at the check above
            // without reading the setting again.
            setAppOpen(true);
            return;
        }
        PasswordChecker.getInstance().setPwNotPassed(activity);
        Intent intent = new Intent(activity, AppLockReleaseActivity.class);
        // SINGLE_TOP reuses the release screen when it is already on top, instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PasswordChecker.INTENT_STARTED_APPLOCK, true);
        activity.startActivity(intent);
    }
}
