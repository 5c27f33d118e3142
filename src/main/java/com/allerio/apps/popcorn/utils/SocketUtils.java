/*
 * Finds a non-loopback address of the device by walking every network interface, and checks
 * whether a string is a dotted IPv4 address. getIPAddress returns the first address of the
 * requested family and turns every failure into an empty string.
 */
package com.allerio.apps.popcorn.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 기기 IP 주소 조회와 IP 주소 형식 검사.
 */
public class SocketUtils {

    /**
     * 루프백이 아닌 첫 번째 네트워크 주소. 없으면 빈 문자열.
     *
     * @param useIPv4 true 면 IPv4, false 면 IPv6 주소
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are visited in the order the platform lists them, so
            // the first suitable address wins.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String sAddr = addr.getHostAddress();
                    // Only the IPv6 text form contains a colon, so no colon means IPv4.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else if (!isIPv4) {
                        int delim = sAddr.indexOf('%'); // zone 접미사 제거
                        // An IPv6 result is cut at the zone and upper-cased: "fe80::1%wlan0"
                        // becomes "FE80::1".
                        return delim < 0 ? sAddr.toUpperCase(Locale.ENGLISH) : sAddr.substring(0, delim).toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception ignored) {
            // 네트워크 인터페이스를 읽을 수 없으면 주소 없음
        }
        return "";
    }

    /**
     * IPv4 주소 형식(0~255 네 자리) 검사기.
     */
    public static class IPAddressValidator {
        private static final String IPADDRESS_PATTERN =
                "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

        private final Pattern pattern;

        public IPAddressValidator() {
            pattern = Pattern.compile(IPADDRESS_PATTERN);
        }

        /**
         * null gives false instead of an exception, and matches() requires the whole string to
         * fit.
         */
        public boolean validate(final String ip) {
            if (ip == null) {
                return false;
            }
            Matcher matcher = pattern.matcher(ip);
            return matcher.matches();
        }
    }
}
