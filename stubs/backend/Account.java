/*
 * Part of the stand-in for the app's servers (see Backend): the calls of account and session: sign-in, sign-up, phone check, accounts, log out (jobs 1-9).
 * The auth server (oauth2 hosts) hands out the public half of the RSAEncryptor stand-in's key pair and decrypts the
 * sign-in password with its private half (stubs/kr/co/skcomms/android/security/RSAEncryptor-private-key.txt).
 */
package backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Cipher;

final class Account {
    private static final String KEY_FILE = "stubs/kr/co/skcomms/android/security/RSAEncryptor-private-key.txt";
    private static final String KEY_VERSION = "1";

    private Account() {
    }

    static void register(Backend b) {
        // --- the auth server (AuthHttpApi of both ApiTypes) ---
        b.route("/oauth/publickey", req -> {
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("public_key", Base64.getEncoder().encodeToString(publicKey()));
            key.put("key_version", KEY_VERSION);
            return key;
        });
        b.route("/oauth/token", Account::token);
        b.route("/oauth/token/revoke", req -> {
            req.store.endSession(req.param("access_token"));
            return Res.text("OK", "text/plain; charset=utf-8");
        });

        // --- the open api after sign-in: the member and the notices (HttpApi.getPopup) ---
        b.route("api.service.example/app", Account::popup);
        // --- the allerio account of the member (LoginCommand through TokenHelper) ---
        b.route("/api/user/loginNewWeldedex.json", Account::allerioLogin);
        b.route("/api/user/loginNewSNSWeldedex.json", Account::snsLogin);
        b.route("/api/user/logout.json", Account::logout);
        // --- start: the store's newest version (AppUpdateCheckCommand) ---
        b.route("/api/mobile/services/getAppVersionCodeWeldedex.json", req -> {
            JsonObject app = req.store.object("appVersion");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("APPVERSION", Store.str(app, "versionCode"));
            return result("100", null, "resultData", info);
        });
        // --- Google: is this account joined already (SNSOverlapJoinCommand) ---
        b.route("/api/user/checkJoinDefaultInfoSNSWeldedex.json", Account::snsOverlap);
        // --- sign up: is the email free (HttpApi.postIdDuplicateCheck), the join (JoinMemberSNSCommand) ---
        b.route("/check/IdDuplicateCheck.sk", req -> {
            String id = req.param("svc_id", "");
            boolean taken = req.store.member(id) != null;
            return Res.text(taken ? "N|^|This email is already in use.|^||^||^|" : "Y|^||^||^||^|", "text/plain; charset=utf-8");
        });
        b.route("/api/user/joinMemberSNSWeldedex.json", Account::join);
        // --- migration: an allerio account for the signed-in weldedex member (RequestIDPW4WeldedexCommand) ---
        b.route("api.weldedex.co.kr/member/joinAireNew", Account::migrate);
        // --- phone number: send a code, check it (PhoneSendCertNumCommand, PhoneCheckCertNumCommand), keep it (HttpApi.setHpNo) ---
        b.route("/api/user/sendCertNumber.json", Account::sendCertNumber);
        b.route("/api/user/checkCertNumber.json", Account::checkCertNumber);
        b.route("/member/setHpNo/{hpno}", Account::setHpNo);
        // --- accounts: the notices of each stored account (HttpApi.getAccountInfos) ---
        b.route("/member/{homeId}/accountinfo", Account::accountInfos);
        // --- the external Minime maker: has the member agreed to share the session (CheckAgreeMinimeCommand), agree (AgreeMinimeCommand) ---
        b.route("/api/user/checkMinimeAgree.json", req -> {
            JsonObject m = req.requireMember();
            Map<String, Object> out = result("100", null, null, null);
            out.put("resultDataCount", m.has("minimeAgreed") && m.get("minimeAgreed").getAsBoolean() ? 1 : 0);
            return out;
        });
        b.route("/api/user/minimeAgree.json", req -> {
            JsonObject m = req.requireMember();
            synchronized (req.store) {
                m.addProperty("minimeAgreed", true);
            }
            return result("100", null, null, null);
        });
        // --- password change ticket for an email (CyMember.GetChangePWByEmailForMemChg) ---
        b.route("/mcy/helpdesk/changePWByEmailForMemChg.sk", req -> {
            JsonObject m = req.store.member(req.param("email_addr", ""));
            Map<String, Object> out = new LinkedHashMap<>();
            if (m == null) {
                out.put("resultType", "fail");
                out.put("resultAlertType", "alert");
                out.put("resultString", "No member uses this email.");
                return out;
            }
            String ticket = Long.toHexString(req.store.nextId()) + Long.toHexString(System.nanoTime());
            JsonObject t = new JsonObject();
            t.addProperty("ticket", ticket);
            t.addProperty("member", Store.str(m, "id"));
            req.store.add("pwTickets", t);
            out.put("resultType", "success");
            out.put("ticket", ticket);
            return out;
        });
    }

    /** The allerio command replies: resultCode, resultMessage and one data field. */
    private static Map<String, Object> result(String code, String message, String field, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultCode", code);
        out.put("resultMessage", message == null ? "" : message);
        if (field != null) out.put(field, data);
        return out;
    }

    /** SNSLoginCommand: the member joined with that Google (or other SNS) id. */
    private static Object snsLogin(Req req) {
        JsonObject m = req.store.find("members", "snsId", req.param("joinsnsid", ""));
        if (m == null) return result("956", "This account is not joined.", null, null);
        Map<String, Object> user = aireUser(m);
        user.put("joinsnsid", Store.str(m, "snsId"));
        user.put("token", req.store.issueSession(m));
        return result("100", null, "resultData", user);
    }

    /** LogoutCommand: ends the sessions of the member whose session the request carries (or of userno). */
    private static Object logout(Req req) {
        JsonObject m = req.member();
        if (m == null) m = req.store.member(req.param("userno", ""));
        if (m == null) return result("2", "Not signed in.", null, null);
        req.store.endSessions(m);
        return result("100", null, null, null);
    }

    /** SNSOverlapJoinCommand: 953 the SNS id is joined, 914 the email is taken, 100 free to join. */
    private static Object snsOverlap(Req req) {
        if (req.store.find("members", "snsId", req.param("joinsnsid", "")) != null) return result("953", "This account is already joined.", null, null);
        if (req.store.member(req.param("userid", "")) != null) return result("914", "This email is already in use.", null, null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userid", req.param("userid"));
        return result("100", null, "resultData", info);
    }

    /** JoinMemberSNSCommand: a new member (914: email taken, 905: nickname taken). */
    private static Object join(Req req) {
        String email = req.param("userid", "").trim().toLowerCase();
        String nickname = req.param("nickname", "");
        synchronized (req.store) {
            if (email.isEmpty() || req.store.member(email) != null) return result("914", "This email is already in use.", null, null);
            if (req.store.find("members", "nickname", nickname) != null) return result("905", "This nickname is already in use.", null, null);
            String id = String.valueOf(req.store.nextId());
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("email", email);
            m.addProperty("password", req.param("passwd", ""));
            m.addProperty("name", (req.param("firstName", "") + " " + req.param("lastName", "")).trim());
            m.addProperty("nickname", nickname);
            m.addProperty("homeId", "h" + id);
            m.addProperty("migrated", true);
            m.addProperty("birthday", req.param("year", "") + req.param("month", "") + req.param("day", ""));
            m.addProperty("mailAgree", req.param("mailAgreeYn", "N"));
            m.addProperty("joinType", req.param("joincertitype", "E"));
            req.store.add("members", m);
            Home.platform(req.store, "h" + id);
            Map<String, Object> num = new LinkedHashMap<>();
            num.put("userNo", id);
            return result("100", null, "resultData", num);
        }
    }

    /** RequestIDPW4WeldedexCommand: the member of the token gets its allerio account (migrated). */
    private static Object migrate(Req req) {
        JsonObject m = req.store.memberByToken(req.param("token"));
        if (m == null) m = req.member();
        if (m == null) return result("2", "Please sign in again.", null, null);
        synchronized (req.store) {
            m.addProperty("migrated", true);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("userid", Store.str(m, "email"));
        item.put("passwd", Store.str(m, "password"));
        item.put("userno", Store.str(m, "id"));
        return result("100", null, "resultData", item);
    }

    /**
     * PhoneSendCertNumCommand: a new 4-digit code for the number (the app's field takes 4), or the seed's "smsCode";
     * printed here in place of the SMS.
     */
    private static Object sendCertNumber(Req req) {
        String hp = req.param("hpNo", "");
        if (hp.isEmpty()) return result("920", "Please enter your phone number.", null, null);
        String code = req.store.data.has("smsCode") ? Store.str(req.store.data, "smsCode")
                : String.format("%04d", new java.security.SecureRandom().nextInt(10000));
        synchronized (req.store) {
            req.store.remove("phoneCodes", c -> hp.equals(Store.str(c, "hpNo")));
            JsonObject c = new JsonObject();
            c.addProperty("hpNo", hp);
            c.addProperty("countryTelNo", req.param("countryTelNo", ""));
            c.addProperty("code", code);
            c.addProperty("sent", System.currentTimeMillis());
            req.store.add("phoneCodes", c);
        }
        System.out.println("backend: SMS to +" + req.param("countryTelNo", "") + " " + hp + ": code " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certSeqNo", String.valueOf(req.store.nextId()));
        return result("100", null, "resultData", data);
    }

    /** PhoneCheckCertNumCommand: 100 the code sent last to the number, 924 any other. */
    private static Object checkCertNumber(Req req) {
        String hp = req.param("hpNo", "");
        JsonObject c = req.store.find("phoneCodes", "hpNo", hp);
        if (c == null || !Store.str(c, "code").equals(req.param("hpCertKey", ""))) return result("924", "The code is not correct.", null, null);
        synchronized (req.store) {
            c.addProperty("checked", true);
        }
        return result("100", null, null, null);
    }

    /** HttpApi.setHpNo: keeps a checked number as the signed-in member's phone. */
    private static Object setHpNo(Req req) {
        JsonObject m = req.requireMember();
        String hp = req.var("hpno");
        JsonObject c = req.store.find("phoneCodes", "hpNo", hp);
        Map<String, Object> out = new LinkedHashMap<>();
        if (c == null || !c.has("checked")) {
            out.put("resultCode", "924");
            out.put("resultMessage", "This number is not verified.");
            return out;
        }
        synchronized (req.store) {
            m.addProperty("hpno", hp);
            req.store.remove("phoneCodes", x -> hp.equals(Store.str(x, "hpNo")));
        }
        out.put("resultCode", "100");
        out.put("resultMessage", "");
        return out;
    }

    /** HttpApi.getAccountInfos: each account of the device (tid: home ids, comma-separated) with its unread notices. */
    private static Object accountInfos(Req req) {
        req.requireMember();
        java.util.List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (String homeId : req.param("tid", req.var("homeId")).split(",")) {
            JsonObject m = req.store.member(homeId.trim());
            if (m == null) continue;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("homeId", Store.str(m, "homeId"));
            a.put("nickname", Store.str(m, "nickname"));
            a.put("image", Store.str(m, "image"));
            a.put("count", req.store.all("notices", n -> Store.str(m, "id").equals(Store.str(n, "member")) && !n.has("read")).size());
            out.add(a);
        }
        return out;
    }

    /** AuthHttpApi.requestToken: x_auth_userid and the RSA-encrypted "time|^|email|^|password". */
    private static Object token(Req req) throws Exception {
        String email = req.param("x_auth_userid", "");
        JsonObject m = req.store.member(email);
        String password = null;
        try {
            String[] plain = decrypt(req.param("x_auth_password", "")).split("\\|\\^\\|", 3);
            if (plain.length == 3 && plain[1].equals(email)) password = plain[2];
        } catch (Exception e) {
            password = null;
        }
        if (m == null || password == null || !password.equals(Store.str(m, "password"))) {
            // The app reads ERROR.Code 401 with ERROR.SubCode 0 as "ID or password is incorrect".
            throw new Backend.Fail(Res.status(401, "{\"error\":\"invalid_grant\"}")
                    .header("ERROR.Code", "401").header("ERROR.SubCode", "0"));
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", req.store.issueSession(m));
        t.put("refresh_token", req.store.issueSession(m));
        t.put("token_type", "bearer");
        t.put("expires_in", 86400);
        t.put("tid", Store.str(m, "homeId"));
        // The app keeps its session and signs in again by itself on its next start: what it asks for (x_auth_autologin
        // empty) is an automatic login; "0" asks for one that is not.
        t.put("autologin", "0".equals(req.param("x_auth_autologin")) ? "0" : "1");
        return t;
    }

    /** HttpApi.getPopup: PopupData, its loginUser the token's member (and aireUser its allerio account). */
    private static Object popup(Req req) {
        JsonObject m = req.member();
        if (m == null) {
            // A session this server doesn't know: the app's code -417 (sign in again).
            throw new Backend.Fail(Res.status(500, "{\"error\":\"unknown session\"}")
                    .header("ERROR.Code", "-417").header("ERROR.Message", "Please+sign+in+again."));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("loginUser", loginUser(m));
        data.put("popupList", req.store.list("popups"));
        JsonObject app = req.store.object("appVersion");
        data.put("version", Store.str(app, "version"));
        data.put("forceupdate", Store.str(app, "forceupdate"));
        return data;
    }

    /** LoginCommand: the allerio account of a weldedex member (User4Login, resultCode 100). */
    private static Object allerioLogin(Req req) {
        JsonObject m = req.store.member(req.param("userid", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        if (m == null || !m.get("migrated").getAsBoolean()) {
            out.put("resultCode", "200");
            out.put("resultMessage", "no such member");
            return out;
        }
        Map<String, Object> user = aireUser(m);
        user.put("token", req.store.issueSession(m));
        out.put("resultCode", "100");
        out.put("resultData", user);
        return out;
    }

    static Map<String, Object> loginUser(JsonObject m) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("identity", Store.str(m, "homeId"));
        u.put("loginId", Store.str(m, "email"));
        u.put("name", Store.str(m, "name"));
        u.put("nickname", Store.str(m, "nickname"));
        // a member without a picture or a description has them empty
        u.put("image", m.has("image") ? Store.str(m, "image") : "");
        u.put("description", m.has("description") ? Store.str(m, "description") : "");
        u.put("birthday", Store.str(m, "birthday"));
        u.put("gender", Store.str(m, "gender"));
        u.put("statCode", "1");
        u.put("isShowBirth", true);
        u.put("isLunar", false);
        if (m.has("migrated") && m.get("migrated").getAsBoolean()) u.put("aireUser", aireUser(m));
        return u;
    }

    /** The member's allerio account as the app's User model: user number, id, names, join type "E". */
    static Map<String, Object> aireUser(JsonObject m) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userNo", Store.str(m, "id"));
        u.put("userId", Store.str(m, "email"));
        u.put("email", Store.str(m, "email"));
        u.put("nickName", Store.str(m, "nickname"));
        u.put("joincertitype", m.has("joinType") ? Store.str(m, "joinType") : "E");
        u.put("thumbnail", Store.str(m, "image"));
        u.put("description", Store.str(m, "description"));
        u.put("birthday", Store.str(m, "birthday"));
        u.put("hpno", Store.str(m, "hpno"));
        u.put("mobileCertifiedYn", Store.str(m, "hpno") == null ? "N" : "Y");
        u.put("userTid", Store.str(m, "homeId"));
        return u;
    }

    private static PrivateKey privateKey() throws Exception {
        StringBuilder b64 = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(KEY_FILE), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) b64.append(line.trim());
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64.toString())));
    }

    /** The public half (X.509) of the pair, from the private key's modulus and exponent. */
    private static byte[] publicKey() throws Exception {
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) privateKey();
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent())).getEncoded();
    }

    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, privateKey());
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
