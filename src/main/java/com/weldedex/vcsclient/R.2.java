package com.weldedex.vcsclient;

/**
 * Wrapper class for the constants in the res directory.<br>
 *
 */
public final class R {

    private R() {}

    /**
     * String resource identifiers.
     */
    public static final class string {           
        private string() {};
        public static final int app_name           = 2131624016;
    }
}
