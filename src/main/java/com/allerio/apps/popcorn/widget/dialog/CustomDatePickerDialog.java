/*
 * Builds date picker dialogs through static factories. On Samsung devices running API 21 or 22,
 * the factories wrap the context in the Holo Light dialog theme. In that case the constructors
 * also clear the title and set the date again once the base dialog is built. Both factory paths
 * and the fix share the isSamsungAffected check. The private constructors call applySamsungDateFix
 * only after super returns, so the base picker exists before updateDate runs.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.view.ContextThemeWrapper;

public class CustomDatePickerDialog extends DatePickerDialog {



    /** # createDialog # 갤럭시 22이하 대응 */
    public static CustomDatePickerDialog createDialog(
            @NonNull Context context,
            @Nullable OnDateSetListener listener,
            int year, int month, int dayOfMonth ) {
        // The wrapped context is what the base constructor receives, so on affected devices the
        // picker is built under the Holo Light dialog theme. Other devices keep the caller's
        // context.
        if ( isSamsungAffected() )
            context = new ContextThemeWrapper( context , android.R.style.Theme_Holo_Light_Dialog );
        return new CustomDatePickerDialog( context, listener, year, month, dayOfMonth );
    }

    public static CustomDatePickerDialog createDialog(
            @NonNull Context context
            ,@StyleRes int themeResId,
            @Nullable OnDateSetListener listener,
            int year, int month, int dayOfMonth ) {
        // Same device check as the other factory. The explicit themeResId is still passed to the
        // base constructor together with the possibly wrapped context.
        if ( isSamsungAffected() )
            context = new ContextThemeWrapper( context , android.R.style.Theme_Holo_Light_Dialog );
        return new CustomDatePickerDialog( context, themeResId, listener, year, month, dayOfMonth );
    }

    private CustomDatePickerDialog(
            @NonNull Context context,
            @Nullable OnDateSetListener listener,
            int year, int month, int dayOfMonth
    ) {
        super( context, listener, year, month, dayOfMonth );
        // Runs after super so that the title and date it changes already belong to a fully built
        // dialog.
        applySamsungDateFix( year, month, dayOfMonth );
    }
    private CustomDatePickerDialog(
            @NonNull Context context,
            @StyleRes int themeResId,
            @Nullable OnDateSetListener listener,
            int year, int month, int dayOfMonth
    ) {
        super( context, themeResId, listener, year, month, dayOfMonth );
        applySamsungDateFix( year, month, dayOfMonth );
    }

    

    /** # applySamsungDateFix # 날짜 선택에 있어 디바이스별 버그를 해결한다 */
    private void applySamsungDateFix( int year, int month, int dayOfMonth ) {
        // Devices outside the affected range keep the title and date set by the base constructor.
        if ( isSamsungAffected() ) {

            // Replaces the title the base dialog set with an empty one.
            setTitle( "" );

            // Applies the constructor's date a second time. The month uses the base picker's
            // zero-based numbering, so 0 is January.
            updateDate( year, month, dayOfMonth );
        }
    }

    private static boolean isSamsungAffected() {
        // True only when the manufacturer matches "samsung" ignoring case and the SDK is 21 or 22.
        // For example, a Samsung device on SDK 23 gives false.
        return (
                Build.MANUFACTURER.equalsIgnoreCase( "samsung" )
                        && isSdkInRange( 21, 22 ) );
    }

    private static boolean isSdkInRange( int min, int max ) {
        // Both bounds are inclusive: min 21 and max 22 accept exactly SDK 21 and 22.
        return (
                Build.VERSION.SDK_INT >= min
                        && Build.VERSION.SDK_INT <= max );
    }



}
