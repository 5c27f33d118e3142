/*
 * Adds no result fields beyond those it inherits; RequestParameters holds two public strings, each
 * null until assigned.
 */
package com.allerio.apps.popcorn.model.common;

public class GCMKey extends BaseVo {
    private static final long serialVersionUID = -1192959221300336895L;

    public static class RequestParameters {
        /**
         * APNS Device Key , GCM Device Key
         */
        public String deviceKey;
        public String regKey;

    }
}
