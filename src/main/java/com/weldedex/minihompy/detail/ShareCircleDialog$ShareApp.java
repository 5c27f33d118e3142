/*
 * Lists share targets, each pairing an Android package name with a string resource for its display
 * name. DUMMY, with an empty package and -1, stands for no specific app, and buildShareText tells
 * entries apart by comparing these resource ids.
 */
package com.weldedex.minihompy.detail;

import com.weldedex.minihompy.R;

///
// 어플리케이션 패키지명, 리소스 이름
///
public enum ShareCircleDialog$ShareApp{
    BLOSSOM("com.weldedex.blossom", R.string.blossom),
    NATEON("Uxpp.UC", R.string.nateon),
    FACEBOOK("com.facebook.katana", R.string.facebook),
    TWITTER("com.twitter.android", R.string.twitter),
    KAKAOSTORY("com.kakao.story", R.string.kakaostory),
    KAKAOTALK("com.kakao.talk", R.string.kakaotalk),
    DUMMY("", -1);

    private String packageName;
    private int nameResId;

    ShareCircleDialog$ShareApp(String packageName, int nameResId){
        this.packageName = packageName;
        this.nameResId = nameResId;
    }

    public int getAppName(){
        return nameResId;
    }

    public String getPackageName(){
        return packageName;
    }
}
