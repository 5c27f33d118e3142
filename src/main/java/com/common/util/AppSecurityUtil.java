/*
 * Groups device and permission helpers. isRooting reports a device as rooted if a su command can
 * be started, or otherwise if any of six fixed su-related paths exists as a regular file. The two
 * grant methods hand URI read and write access to other packages. One grants it to every activity
 * that can handle a given camera intent. The other grants it to the media provider for six media
 * URIs, with flags chosen by API level.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AppSecurityUtil {

    /**
     * Every path below is prefixed with an empty root, so the checks look at absolute paths from
     * the filesystem root.
     */
    private static final String storageRoot = "";
    private static final String suBinPath = storageRoot + "/system/bin/su";
    private static final String suXbinPath = storageRoot + "/system/xbin/su";
    private static final String superUserApkPath = storageRoot
            + "/system/app/SuperUser.apk";
    private static final String superUserDataPath = storageRoot
            + "/data/data/com.noshufou.android.su";
    private static final String sbinSuPath = storageRoot + "/sbin/su";
    private static final String systemSuPath = storageRoot + "/system/su";

    private static String[] suPaths = new String[]{suBinPath, suXbinPath,
            superUserApkPath, superUserDataPath, sbinSuPath, systemSuPath};


    public static boolean isRooting() {
        try {
            Runtime runtime = Runtime.getRuntime();
            // Merely starting the process counts as rooted; the process is neither waited on nor
            // read. Only an IOException from exec leads to the path check, and any other exception
            // type propagates to the caller.
            Process process = runtime.exec("su");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            File[] sufile = new File[suPaths.length];
            for (int i = 0; i < suPaths.length; i++) {
                sufile[i] = new File(suPaths[i]);
            }

            for (File file : sufile) {
                // A path counts only when it exists and is a regular file, so a directory at one
                // of these paths does not mark the device as rooted.
                if (file != null && file.exists() && file.isFile()) {
                    return true;
                }
            }
            return false;
        }

    }

    //카메라 촬영시 접근에 대한 부분
    public static void grantIOPermissionForCamera(Context context , Uri fileUri, Intent intent) {
        // Returns at once on any level above KITKAT, so the grants below run only on API 19 and
        // lower.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            return;
        }

        //카메라 액티비티가 제공하는 패키지 목록을 읽는다.
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        //각 패키지에 권한들을 추가한다.
        for (ResolveInfo resolveInfo : resInfoList) {
            // Only packages whose activities match the intent with MATCH_DEFAULT_ONLY receive the
            // grant, so the intent must already be the one that will be launched.
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
    
    public static void grantMediaPermissions(Context context){
        Uri[] paths = new Uri[]{
                Uri.parse("content://media/external/fs_id"),
                MediaStore.Files.getContentUri("external"),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
        };
        int flags;

        for (Uri path : paths) {
            // The flags do not depend on the URI but are rebuilt for each one. On API 23 they are
            // read, write, persistable and prefix. On API 21 prefix is dropped, because that check
            // is strictly above LOLLIPOP. On API 19 only read and write remain.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
            } else {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                flags |= Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            }
            context.grantUriPermission("com.android.providers.media.MediaProvider", path, flags);
        }
    }
}
