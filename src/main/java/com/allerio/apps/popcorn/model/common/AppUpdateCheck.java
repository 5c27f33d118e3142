/*
 * Models an app version check. RequestParameters gathers device and app values as public strings,
 * and Gson maps the response's resultData object onto an AppVersionInfo, which holds the version
 * and three splash-screen strings.
 */
package com.allerio.apps.popcorn.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * 최신 앱버전 조회 Model
 */
public class AppUpdateCheck extends BaseVo {

    private static final long serialVersionUID = -3901000695732823125L;

    /**
     * Static nested class with public fields and no accessors; each field is null until assigned.
     */
    public static class RequestParameters {
        /**
         * 단말 타입값
         */
        public String phoneType;
        /**
         * 단말 OS버전
         */
        public String osVersion;
        /**
         * 단말 모델명
         */
        public String phoneModel;
        /**
         * 앱버전코드
         */
        public String appVersion;
        /**
         * APNS Device Key , GCM Device Key
         */
        public String deviceKey;
    }


    /**
     * Gson binds this field to the JSON key resultData instead of to the Java field name.
     */
    @SerializedName(value = "resultData")
    private AppVersionInfo appVersionInfo;

    public AppUpdateCheck.AppVersionInfo getAppVersionInfo() {
        return appVersionInfo;
    }

    public void setAppVersionInfo(AppUpdateCheck.AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing AppUpdateCheck, and Java
     * serialization of an instance also writes that enclosing object.
     */
    public class AppVersionInfo extends BaseVo {

        private static final long serialVersionUID = 4992887540476506046L;
        /**
         * Maps the JSON key APPVERSION; the unannotated SPLASH fields below are matched by Gson
         * through their exact upper-case names.
         */
        @SerializedName(value = "APPVERSION")
        private String appVersion;

        private String SPLASHIMGURL;
        private String SPLASHSOUNDURL;
        private String SPLASHTYPE;

        public String getSPLASHTYPE() {
            return SPLASHTYPE;
        }

        public void setSPLASHTYPE(String SPLASHTYPE) {
            this.SPLASHTYPE = SPLASHTYPE;
        }

        public String getSPLASHSOUNDURL() {
            return SPLASHSOUNDURL;
        }

        public void setSPLASHSOUNDURL(String SPLASHSOUNDURL) {
            this.SPLASHSOUNDURL = SPLASHSOUNDURL;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getSPLASHIMGURL() {
            return SPLASHIMGURL;
        }

        public void setSPLASHIMGURL(String SPLASHIMGURL) {
            this.SPLASHIMGURL = SPLASHIMGURL;
        }
    }

}
