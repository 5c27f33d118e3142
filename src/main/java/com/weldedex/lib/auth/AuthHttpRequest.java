/*
 * Carries out the login network steps for the auth library and builds WebView cookies. startLogin
 * first gets an RSA-encrypted credential string from getRSAPassword. Both methods call
 * ensureRsaPublicKey, which reuses a stored public key or fetches one from the server. startLogin
 * then posts the token request and saves the returned AuthTokenData. applAppToWebLogin asks the
 * server for app-to-web cookies only when forced or when the stored cookie expiry has passed.
 * generateCookie parses that XML reply into CookieManager entries and records the expiry, and
 * clearCookie removes every cookie and resets the expiry to 0.
 */
package com.weldedex.lib.auth;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.weldedex.lib.WeldedexLibApplication;
import com.weldedex.lib.auth.data.AuthTokenData;
import com.weldedex.lib.auth.data.InputStreamReaderConverter;
import com.weldedex.lib.auth.data.RSAPublicKey;
import com.weldedex.lib.auth.data.RSAPublicKeyFactory;
import com.weldedex.lib.auth.data.UserDataFactory;
import com.weldedex.lib.auth.data.UserDataManager;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.auth.util.SecureUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.network.HttpApiProvider;
import com.weldedex.lib.util.CommonLog;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 인증 라이브러리에서 사용하는 공용 네트워크 요청 class
 */
public class AuthHttpRequest {

    public static final String TAG = "AuthHttpRequest";

    /**
     * Internal status codes returned by ensureRsaPublicKey. They are compared locally and are not
     * read from an HTTP response.
     */
    public static final int RESPONSE_SUCCESS = 200;
    public static final int RESPONSE_FAIL = 400;

    public AuthHttpRequest() {
        super();
    }

    /**
     * The comparison is strict, so an expiry equal to the current millisecond counts as expired.
     * The 0L written by clearCookie is always treated as expired.
     */
    public boolean isValidWebCookie(long expiredTime) {
        long currentTime = System.currentTimeMillis();
        return (expiredTime > currentTime);
    }

    /**
     * 앱 로그인 후 webview cookie 생성을 위한 처리
     */
    public boolean applAppToWebLogin(Context context, boolean isForced) {
        boolean isApp2WebLogin = false;
        try {
            long expiredTime = new UserDataFactory(context).getUserData().getCookie_expired_time();
            // A still-valid stored expiry skips the request and reports success without checking
            // that the cookies are still present in CookieManager.
            if (isForced || !isValidWebCookie(expiredTime)) {
                HttpApiProvider provider = HttpApiProvider.getInstance();
                provider.setApiType(ApiType.logInAfter, new InputStreamReaderConverter());
                AuthHttpApi api = provider.setApiInterface(AuthHttpApi.class);
                Reader response = api.requestApp2web();
                String responseCode = generateCookie(context, response);
                CommonLog.logD(TAG, "applAppToWebLogin() App to web response result [" + responseCode + "]");
                // Only the result code "1" counts as success. Any exception from reading user
                // data, the request or parsing is logged, and false is returned.
                isApp2WebLogin = "1".equals(responseCode);
            } else {
                CommonLog.logD(TAG, "applAppToWebLogin() Web Cookie already exists! skip app to web!");
                CommonLog.logD(TAG, "applAppToWebLogin() cookie expired time [" + expiredTime + "]");
                isApp2WebLogin = true;
            }
        } catch (Exception e) {
            CommonLog.logE(TAG, "applAppToWebLogin", e);
        }
        return isApp2WebLogin;
    }

    /**
     * webview app to web cookie 를 삭제 한다.
     *
     * @param context Activity context
     */
    public void clearCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie changes are made between startSync and stopSync. Resetting the stored expiry to 0
        // makes the next applAppToWebLogin call request new cookies.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        syncManager.startSync();
        cookieManager.removeAllCookie();
        syncManager.stopSync();
        UserDataManager.getInstance().setCookieExpiredTime(context, 0L);
    }

    /**
     * server 로 부터 app to web cookie 정보를 전달 받으면 webview cookie 를 생성 한다.
     *
     * @param readerIn  cookie 정보가 담긴 xml reader
     * @return result code
     * @throws Exception
     */
    protected String generateCookie(Context context, Reader readerIn) throws Exception {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        syncManager.startSync();
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(false);
        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(readerIn);
        int parserEvent = parser.getEventType();
        String text = parser.getText();
        Map<String, String> cookieData = null;
        Date cookieExpiredTime = null;
        // Walks the parser events once. Each Cookie start tag begins a new map, and the child tags
        // Domain, Name, Value, MaxAge and Path fill it. These child tags must appear inside a
        // Cookie element, because the map exists only after the first Cookie start tag.
        while (parserEvent != XmlPullParser.END_DOCUMENT) {
            switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    if ("Cookie".equals(parser.getName())) {
                        cookieData = new HashMap<String, String>();
                    } else if ("Domain".equals(parser.getName())) {
                        text = parser.nextText();
                        cookieData.put("Domain", text);
                    } else if ("Name".equals(parser.getName())) {
                        text = parser.nextText();
                        cookieData.put("Name", text);
                    } else if ("Value".equals(parser.getName())) {
                        text = parser.nextText();
                        cookieData.put("Value", text);
                    } else if ("MaxAge".equals(parser.getName())) {
                        text = parser.nextText();
                        cookieData.put("MaxAge", text);
                    } else if ("Path".equals(parser.getName())) {
                        text = parser.nextText();
                        cookieData.put("Path", text);
                    } else if ("ResultInfo".equals(parser.getName())) {
                        // A ResultInfo whose result is anything but "1" ends parsing at once and
                        // returns that result. Cookies built before that point stay set.
                        String result = parser.getAttributeValue(null, "result");
                        if (!"1".equals(result)) {
                            return result;
                        } else {
                            String expiredTime = parser.getAttributeValue(null, "expire_time");
                            try {
                                // expire_time is read as Asia/Seoul local time. If it fails to
                                // parse, the exception is swallowed, cookieExpiredTime stays null,
                                // and the stored expiry is left unchanged.
                                SimpleDateFormat simpleDateFomat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                simpleDateFomat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                                cookieExpiredTime = simpleDateFomat.parse(expiredTime);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("Cookie".equals(parser.getName())) {
                        String domain = cookieData.get("Domain");
                        String name = cookieData.get("Name");
                        String value = cookieData.get("Value");
                        String maxAge = cookieData.get("MaxAge");
                        String path = cookieData.get("Path");
                        // These breaks leave only the switch statement, so a cookie lacking a
                        // domain, name or value is skipped and parsing goes on with the next
                        // event.
                        if (domain == null || "".equals(domain)) {
                            break;
                        }
                        if (name == null || "".equals(name)) {
                            break;
                        }
                        if (value == null || "".equals(value)) {
                            break;
                        }
                        StringBuilder cookieString = new StringBuilder();
                        cookieString.append(name + "=" + value);
                        // An empty MaxAge or "-1" adds no expires attribute, which leaves a
                        // session cookie. A value that cannot be parsed is ignored in the same
                        // way.
                        if(maxAge != null && !"".equals(maxAge) && !"-1".equals(maxAge)) {
                            try {
                                int limitTime = Integer.parseInt(maxAge);
                                Calendar expires = Calendar.getInstance();
                                expires.setTimeInMillis(System.currentTimeMillis());
                                expires.add(Calendar.SECOND, limitTime);
                                cookieString.append("; expires=" + expires.getTime().toGMTString());
                            } catch (Exception e) {
                            }
                        }
                        if (path != null && !"".equals(path)) {
                            cookieString.append("; path=" + path);
                        }
                        // For example, Name=SID, Value=abc, MaxAge=3600, Path=/ and
                        // Domain=.example.com build "SID=abc; expires=<now plus 3600 s in GMT>;
                        // path=/; domain=.example.com". That string is stored for the URL
                        // "example.com".
                        cookieString.append("; domain=" + domain);
                        // the cookie url takes the domain without its leading dot
                        if (domain.startsWith(".")) {
                            domain = domain.substring(1);
                        }
                        cookieManager.setCookie(domain, cookieString.toString());
                    }
                    break;
                default:
                    break;
            }
            parserEvent = parser.next();
        }
        // The expiry is saved only after the whole document has been parsed, and only when
        // ResultInfo supplied a time that could be parsed.
        if (cookieExpiredTime != null) {
            UserDataManager.getInstance().setCookieExpiredTime(context, cookieExpiredTime.getTime());
        }
        syncManager.stopSync();
        // Reaching the end of the document counts as success even if no Cookie element or
        // ResultInfo was present.
        return "1";
    }

    /**
     * 로그인을 요청 한다.
     *
     * @param context Activity context
     * @param id      ID
     * @param pwd     PW
     */
    public void startLogin(Context context, String id, String pwd) throws Exception {
        String rsaPwd = null;
        try {
            rsaPwd = getRSAPassword(context, id, pwd);
            // getRSAPassword returns an empty string when no public key is available. That case
            // and any exception both surface here as the same "there is no pwd" message.
            if (rsaPwd == null || "".equals(rsaPwd)) {
                throw new Exception("there is no pwd");
            }
        } catch (Exception e) {
            throw new Exception("there is no pwd");
        }
        RSAPublicKeyFactory rsaFactory = new RSAPublicKeyFactory(context);
        UserDataFactory dataFactory = new UserDataFactory(context);
        dataFactory.saveUserIdData(id);
        // getRSAPassword has already ensured the key. This repeats the check against the same
        // factory state before the key version is read.
        int publicKeyState = ensureRsaPublicKey(dataFactory, rsaFactory);
        if (publicKeyState != RESPONSE_SUCCESS) {
            throw new Exception("there is no PublicKey");
        }

        String x_auth_kv = getPublicKeyVersion(rsaFactory);
        String publicKey = getAuthPublicKey(rsaFactory, dataFactory);
        String ua = dataFactory.getUserAgent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("x_auth_userid", id);
        params.put("x_auth_password", rsaPwd);
        params.put("x_auth_tp", "WELDEDEX");
        params.put("x_auth_ua", ua);
        // The OTP and auto-login fields are sent as empty strings, and x_auth_kv tells the server
        // which key version encrypted the password.
        params.put("x_auth_otp", "");
        params.put("x_auth_kv", x_auth_kv);
        params.put("x_auth_autologin", "");
        HttpApiProvider provider = HttpApiProvider.getInstance();
        provider.setApiType(ApiType.logIn);
        AuthHttpApi api = provider.setApiInterface(AuthHttpApi.class);
        AuthTokenData authTokenData = api.requestToken(params);

        // Logs only whether an auth token is currently stored, read through the application
        // context, never the token itself.
        CommonLog.logD("authtoken", "authtoken ----->>>>"
                + (AuthUserUtil.getAuthToken(WeldedexLibApplication.getApplication()) != null ? "present" : "none"));

        if (authTokenData != null) {
            dataFactory.saveAuthedData(id, authTokenData);
        } else {
            // A null token reply clears the saved authenticated data with an empty ID before
            // failing.
            dataFactory.saveAuthedData("", null);
            throw new Exception("there is no authTokenData");
        }
    }

    /**
     * ID, PW 를 RSA 로 암호화 한다.
     *
     * @param context Activity context
     * @param id      ID
     * @param pwd     PW
     * @return RSA 로 ID, PW 를 암호화한 문자열
     * @throws Exception
     */
    public String getRSAPassword(Context context, String id, String pwd) throws Exception {
        String rsaPassword = "";

        RSAPublicKeyFactory rsaFactory = new RSAPublicKeyFactory(context);
        UserDataFactory dataFactory = new UserDataFactory(context);
        // Saves the user ID before fetching the key, so the ID is stored even when encryption
        // fails.
        dataFactory.saveUserIdData(id);
        int publicKeyState = ensureRsaPublicKey(dataFactory, rsaFactory);
        if (publicKeyState != RESPONSE_SUCCESS) {
            return rsaPassword;
        }
        String publicKey = getAuthPublicKey(rsaFactory, dataFactory);
        Date date = new Date();
        // The plaintext is a timestamp, the ID and the password, joined by the "|^|" separator.
        // The deprecated Date getters give years since 1900 and a zero-based month, with fields
        // printed without zero padding, such as "5h7m9s".
        String pw = String.format("%dy%dm%dd %dh%dm%ds|^|%s|^|%s", date.getYear(), date.getMonth(),
                date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds(), id, pwd);
        rsaPassword = SecureUtil.enctyptByRSA(publicKey, pw);
        return rsaPassword;
    }

    private String getAuthPublicKey(RSAPublicKeyFactory rsaFactory, UserDataFactory dataFactory) {
        String publicKey = rsaFactory.getRSAPublicKey().getWeldedexAuthPublicKey();
        return publicKey;
    }

    private String getPublicKeyVersion(RSAPublicKeyFactory rsaFactory) {
        String version = rsaFactory.getRSAPublicKey().getKeyVersion();
        return version;
    }

    /**
     * Returns RESPONSE_SUCCESS when a stored key is enabled or the server returns a non-null key;
     * otherwise it returns RESPONSE_FAIL and clears the stored key. A fetched key is stored before
     * the null check, and any exception also clears the key before it is rethrown to the caller.
     */
    private int ensureRsaPublicKey(UserDataFactory dataFactory, RSAPublicKeyFactory rsaFactory) throws Exception {
        int result = RESPONSE_FAIL;
        try {
            RSAPublicKey publicKey = null;
            if (rsaFactory.isEnableRSAPublicKey()) {
                publicKey = rsaFactory.getRSAPublicKey();
            } else {
                publicKey = rsaFactory.getRSAPublicKeyFromServer();
                rsaFactory.setRSAPublicKey(publicKey);
            }
            if (publicKey == null) {
                rsaFactory.setRSAPublicKey(null);
            } else {
                result = RESPONSE_SUCCESS;
            }
        } catch (Exception e) {
            rsaFactory.setRSAPublicKey(null);
            throw e;
        }
        return result;
    }
}
