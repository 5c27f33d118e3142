/*
 * Part of the stand-in for the app's servers (see Backend): the calls of shop, cash, news, notices, badges and push tokens (jobs 41-42).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopNews {
    private ShopNews() {
    }

    /** News type → the news code that the app asks for (NewsActivity: the "all" set asks 41..61, the ilchon set 43). */
    private static final Map<String, Integer> CODES = new LinkedHashMap<>();

    static {
        CODES.put("LINK", 41);
        CODES.put("INTEREST_POST", 42);
        CODES.put("INTEREST_VODE", 42);
        CODES.put("REQUEST_FRIEND", 43);
        CODES.put("ALLOW_FRIEND", 43);
        CODES.put("GUESTBOOK", 44);
        CODES.put("GUESTBOOK_REPLY", 45);
        CODES.put("TODAY_HISTORY", 46);
        CODES.put("COMMENT", 47);
        CODES.put("RECOMMENT", 52);
        CODES.put("LIKE", 53);
        CODES.put("OPEN_LIVE", 54);
        CODES.put("GROUP_LIVE", 55);
        CODES.put("CHAT", 56);
        CODES.put("FACE_CHAT", 57);
        CODES.put("BIRTHDAY", 58);
    }

    static void register(Backend b) {
        registerShop(b);
        // news (WeldedexOpen.getNews): the member's news, newest first; "lastid" pages by identity, "lastIndex" by offset
        b.route("api.weldedex.co.kr/news", req -> {
            JsonObject me = req.requireMember();
            String receiver = Store.str(member(req.store, req.param("receivertid"), me), "id");
            if (!receiver.equals(Store.str(me, "id"))) throw new Backend.Fail(Res.status(403, "{\"message\":\"not your news\"}"));
            List<String> codes = Arrays.asList(req.param("newscode", "").split(","));
            List<JsonObject> all = new ArrayList<>();
            synchronized (req.store) {
                for (JsonObject n : news(req.store, receiver)) {
                    Integer code = CODES.get(Store.str(n, "type"));
                    if (code != null && codes.contains(String.valueOf(code))) all.add(n);
                }
                if (req.param("lastid") == null && req.param("lastIndex") == null) {
                    req.store.object("newsRead").addProperty(receiver, System.currentTimeMillis());
                }
            }
            all.sort((x, y) -> Long.compare(x.get("created").getAsLong(), y.get("created").getAsLong()) != 0
                    ? Long.compare(y.get("created").getAsLong(), x.get("created").getAsLong())
                    : Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            int from = req.intParam("lastIndex", 0);
            String lastId = req.param("lastid");
            if (lastId != null) {
                for (int i = 0; i < all.size(); i++) if (Store.str(all.get(i), "id").equals(lastId)) from = i + 1;
            }
            int size = req.intParam("listsize", 50);
            JsonArray list = new JsonArray();
            Map<String, JsonObject> profiles = new LinkedHashMap<>();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                JsonObject n = all.get(i);
                JsonObject sender = req.store.member(Store.str(n, "sender"));
                list.add(newsItem(n, sender, receiver));
                if (sender != null) profiles.put(Store.str(sender, "id"), profile(sender));
            }
            JsonObject out = new JsonObject();
            out.add("newsList", list);
            JsonArray profileList = new JsonArray();
            profiles.values().forEach(profileList::add);
            out.add("profileList", profileList);
            out.addProperty("totalCount", all.size());
            return out;
        });

        // badge of the news (WeldedexOpen.getNewsListCount): news made since the member last read the news
        b.route("api.weldedex.co.kr/home/{userTid}/newslistcount", req -> {
            JsonObject me = req.requireMember();
            String id = Store.str(me, "id");
            long read;
            int count = 0;
            synchronized (req.store) {
                JsonObject marks = req.store.object("newsRead");
                read = marks.has(id) ? marks.get(id).getAsLong() : 0;
                for (JsonObject n : news(req.store, id)) {
                    if (n.get("created").getAsLong() > read && CODES.containsKey(Store.str(n, "type"))) count++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", count);
            return out;
        });

        // notices (WeldedexOpen.getNoticePosts): the notice posts, newest first, paged by the last one's date
        b.route("api.weldedex.co.kr/home/notice/posts", req -> {
            long lastDate = req.param("lastdate") == null ? Long.MAX_VALUE : Long.parseLong(req.param("lastdate"));
            int size = req.intParam("listSize", 50);
            List<JsonObject> all = req.store.all("notices", n -> n.get("created").getAsLong() < lastDate);
            all.sort((x, y) -> Long.compare(y.get("created").getAsLong(), x.get("created").getAsLong()));
            JsonArray posts = new JsonArray();
            for (JsonObject n : all.subList(0, Math.min(size, all.size()))) posts.add(noticePost(n));
            JsonObject out = new JsonObject();
            out.add("postList", posts);
            out.addProperty("totalCount", req.store.list("notices").size());
            return out;
        });

        // a notice opened from the list (the post detail of the "notice" home): its text; no likes, no replies
        b.route("/home/notice/post/{postId}/view", req -> {
            req.requireMember();
            JsonObject n = req.store.find("notices", "id", req.var("postId"));
            if (n == null) throw new Backend.Fail(Res.status(404, "{\"message\":\"no such notice\"}"));
            JsonObject post = noticePost(n);
            JsonArray parts = new JsonArray();
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("value", Store.str(n, "text"));
            parts.add(text);
            post.add("contentModel", parts);
            post.add("tagList", new JsonArray());
            post.addProperty("likeCount", "0");
            post.addProperty("postAuth", 4);
            post.addProperty("commentWriteAuth", 1);
            JsonObject out = new JsonObject();
            out.add("post", post);
            out.add("owner", post.get("writer"));
            out.add("likeList", new JsonArray());
            out.addProperty("isLikeYn", "N");
            out.addProperty("spCount", 0);
            out.add("folder", new JsonArray());
            out.add("commentList", new JsonArray());
            return out;
        });

        // the device's push token of the allerio sender (GCMKeyUpdateCommand, ChocoJobService.updateToken)
        b.route("/device/pushtoken", req -> {
            JsonObject me = req.member();
            if (me == null) me = req.store.member(req.param("email", "-"));
            JsonObject out = new JsonObject();
            if (me == null || req.param("pushToken", "").isEmpty()) {
                out.addProperty("resultCode", "401");
                out.addProperty("resultMessage", "unknown member or token");
                return out;
            }
            String id = Store.str(me, "id");
            synchronized (req.store) {
                req.store.remove("pushTokens", t -> id.equals(Store.str(t, "member")) && req.param("deviceKey", "").equals(Store.str(t, "deviceKey")));
                JsonObject t = new JsonObject();
                t.addProperty("member", id);
                t.addProperty("deviceKey", req.param("deviceKey", ""));
                t.addProperty("token", req.param("pushToken"));
                req.store.add("pushTokens", t);
            }
            out.addProperty("resultCode", "100");
            out.addProperty("resultMessage", "OK");
            out.addProperty("resultDataCount", 0);
            return out;
        });

        // the tab bar's badges (AllerioOpen.getBadges): the member's unread chat messages
        b.route("/api/mobile/services/getBadges.json", req -> {
            JsonObject me = req.member();
            if (me == null) me = req.store.member(req.param("userNo", "-"));
            JsonObject out = new JsonObject();
            if (me == null) {
                out.addProperty("resultCode", "401");
                out.addProperty("resultMessage", "unknown member");
                out.addProperty("resultDataCount", 0);
                out.add("resultData", new JsonArray());
                return out;
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("iconID", "chat.list");
            chat.addProperty("badgeType", "N");
            chat.addProperty("cnt", unreadChats(req.store, Store.str(me, "id")));
            chat.addProperty("newYN", chat.get("cnt").getAsInt() > 0 ? "Y" : "N");
            JsonArray data = new JsonArray();
            data.add(chat);
            out.addProperty("resultCode", "100");
            out.addProperty("resultMessage", "OK");
            out.addProperty("resultDataCount", data.size());
            out.add("resultData", data);
            return out;
        });
    }

    /** The shop's and the billing server's calls (job 41). */
    static void registerShop(Backend b) {
        // the shop's lists (ProductListCategoryCommand): isfree A, the member's counts first and then every item;
        // isfree Y, the free items only
        Backend.Handler products = req -> {
            JsonObject me = req.member();
            String id = me == null ? null : Store.str(me, "id");
            boolean freeOnly = "Y".equals(req.param("isfree"));
            JsonArray data = new JsonArray();
            if (!freeOnly) data.add(counts(req.store, id));
            for (JsonElement e : req.store.list("shopItems")) {
                JsonObject item = e.getAsJsonObject();
                if (freeOnly && item.get("price").getAsInt() > 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("set_seq", Store.str(item, "id"));
                o.addProperty("product_seq", Store.str(item, "id"));
                o.addProperty("brand_nm", "Shop");
                o.addProperty("lname", Store.str(item, "name"));
                o.addProperty("categoryno", item.get("category").getAsInt());
                o.addProperty("thumbimagepath", "");
                o.addProperty("type", item.get("price").getAsInt() > 0 ? "1" : "2");
                o.addProperty("mybuy", owns(req.store, id, Store.str(item, "id")) ? "Y" : "N");
                o.addProperty("price", String.valueOf(item.get("price").getAsInt()));
                o.addProperty("cyprice", String.valueOf(item.get("price").getAsInt()));
                o.addProperty("is_new", item.get("isNew").getAsBoolean() ? "Y" : "N");
                data.add(o);
            }
            return allerio(data);
        };
        b.route("/api/avatar/avatarapi/getProduceList.json", products);
        b.route("/api/avatar/avatarapi/getNoUserProduceList.json", products);

        // the member's saved items per category (SaveItemCommand)
        b.route("/api/avatar/avatarapi/getMyAvatarCategoryCnt.json", req -> {
            JsonArray data = new JsonArray();
            data.add(counts(req.store, Store.str(req.requireMember(), "id")));
            return allerio(data);
        });

        // taking a free item (ShopDownloadAllCommand)
        b.route("/api/avatar/avatarapi/productMinimeFreebuy.json", req -> {
            String id = Store.str(req.requireMember(), "id");
            JsonObject item = req.store.find("shopItems", "id", req.param("product_seq", "-"));
            JsonObject o = new JsonObject();
            if (item == null || item.get("price").getAsInt() > 0) {
                o.addProperty("resultCode", "400");
                o.addProperty("resultMessage", "Not a free item.");
                return o;
            }
            synchronized (req.store) {
                if (!owns(req.store, id, Store.str(item, "id"))) {
                    JsonObject owned = new JsonObject();
                    owned.addProperty("member", id);
                    owned.addProperty("item", Store.str(item, "id"));
                    owned.addProperty("created", System.currentTimeMillis());
                    req.store.add("owned", owned);
                }
            }
            o.addProperty("resultCode", "100");
            o.addProperty("resultMessage", "OK");
            return o;
        });

        // an item's detail (BillingPurchaseDetailCommand)
        b.route("/api/movie/studioapi/getBillDetail.json", req -> {
            JsonObject me = req.requireMember();
            JsonObject item = req.store.find("shopItems", "id", req.param("seq", "-"));
            JsonObject o = new JsonObject();
            if (item == null) {
                o.addProperty("resultCode", "404");
                o.addProperty("resultMessage", "No such item.");
                return o;
            }
            o.addProperty("resultCode", "100");
            o.addProperty("resultMessage", "OK");
            o.addProperty("billNm", Store.str(item, "name"));
            o.addProperty("billImg", "");
            o.addProperty("billImgThumb", "");
            o.addProperty("billPrice", item.get("price").getAsInt());
            o.addProperty("billCyPrice", item.get("price").getAsInt());
            o.addProperty("billMybuy", owns(req.store, Store.str(me, "id"), Store.str(item, "id")) ? "Y" : "N");
            o.addProperty("billBrandNm", "Shop");
            o.addProperty("billCouponGrp", 0);
            o.addProperty("billIsNew", item.get("isNew").getAsBoolean() ? "Y" : "N");
            o.add("resultData", avatars(req.store, Store.str(item, "id"), me));
            return o;
        });

        // the chat room's avatar panel: one category per owned item that has avatars (AvatarCategoryListCommand)
        b.route("/api/avatar/avatarapi/getAvatarUsedCategoryList.json", req -> {
            String id = Store.str(req.requireMember(), "id");
            JsonArray data = new JsonArray();
            for (JsonObject o : req.store.all("owned", x -> id.equals(Store.str(x, "member")))) {
                JsonObject item = req.store.find("shopItems", "id", Store.str(o, "item"));
                if (item == null || req.store.all("shopAvatars", a -> Store.str(item, "id").equals(Store.str(a, "item"))).isEmpty()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("categoryno", item.get("id").getAsInt());
                c.addProperty("categorycnt", 1);
                c.addProperty("name", Store.str(item, "name"));
                c.addProperty("lname", Store.str(item, "name"));
                c.addProperty("iconimagepath", "");
                c.addProperty("store_seq", Store.str(item, "id"));
                c.addProperty("type", "1");
                data.add(c);
            }
            return allerio(data);
        });

        // a category's page of avatars in the panel (AvatarTargetListCommand): the avatars of an owned item
        b.route("/api/movie/studioapi/avtList.json", req -> {
            JsonObject me = req.requireMember();
            String item = req.param("store_seq", "-");
            return allerio(owns(req.store, Store.str(me, "id"), item) ? avatars(req.store, item, me) : new JsonArray());
        });

        // the charge options of the charge screen (BillingChargeActivity's cash item list)
        b.route("www.minihompy.example/mall/iFace/cyapp/inapp/cashItemInfoGoogle.js", req -> req.store.list("cashItems"));

        // cash balance (HttpApi.getCashInfo)
        b.route("/cybill/api/cashs/users/{svcInstNo}", req -> {
            JsonObject me = billingMember(req, req.var("svcInstNo"));
            JsonObject cash = new JsonObject();
            JsonObject pk = new JsonObject();
            pk.addProperty("svcInstNo", Store.str(me, "id"));
            pk.addProperty("cashAttrNo", 1);
            cash.add("cashPk", pk);
            cash.addProperty("cash", balance(req.store, Store.str(me, "id")));
            cash.addProperty("inCash", 0);
            cash.addProperty("outCash", 0);
            cash.addProperty("regDate", 0);
            cash.addProperty("updDate", 0);
            JsonArray list = new JsonArray();
            list.add(cash);
            return billing(list);
        });

        // the paid-terms gate (HttpApi.getBillingUsersValid): E01010002 until the member agreed (setTermAgree)
        b.route("/cybill/api/commons/users/valid/{tid}/call/{callTpCd}", req -> {
            JsonObject me = billingMember(req, req.var("tid"));
            if (!agreed(req.store, Store.str(me, "id"))) return billingFail("E01010002", "Please agree to the paid service terms first.");
            return billing(new JsonPrimitive(true));
        });
        b.route("/cybill/api/commons/users/payables", req -> {
            JsonObject me = billingMember(req, req.param("svcInstNo"));
            if (!"1".equals(req.param("statCd"))) return billingFail("E01010003", "The terms were not agreed.");
            synchronized (req.store) {
                if (!agreed(req.store, Store.str(me, "id"))) req.store.list("payables").add(Store.str(me, "id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("userNo", Store.str(me, "id"));
            o.addProperty("payableYn", "Y");
            return billing(o);
        });

        // a transaction for one purchase (HttpApi.getTransactionID)
        b.route("/cybill/api/commons/trans", req -> {
            JsonObject me = billingMember(req, req.param("svcInstNo"));
            JsonObject tx = new JsonObject();
            tx.addProperty("transactionId", "T" + req.store.nextId());
            tx.addProperty("svcInstNo", Store.str(me, "id"));
            tx.addProperty("statCd", 0);
            tx.addProperty("regDate", System.currentTimeMillis());
            tx.addProperty("updDate", System.currentTimeMillis());
            req.store.add("transactions", tx);
            return billing(tx);
        });

        // buying an item with cash (HttpApi.setPurchases): the balance falls and the member owns the item
        b.route("/cybill/api/purchases", req -> {
            JsonObject me = billingMember(req, req.param("svcInstNo"));
            String id = Store.str(me, "id");
            synchronized (req.store) {
                if (!agreed(req.store, id)) return billingFail("E01010002", "Please agree to the paid service terms first.");
                JsonObject tx = req.store.find("transactions", "transactionId", req.param("transactionId", "-"));
                if (tx == null || !id.equals(Store.str(tx, "svcInstNo")) || tx.get("statCd").getAsInt() != 0) {
                    return billingFail("E01030001", "The transaction is not valid.");
                }
                JsonObject item = req.store.find("shopItems", "id", req.param("prodId", "-"));
                if (item == null) return billingFail("E01030002", "No such item.");
                if (owns(req.store, id, Store.str(item, "id"))) return billingFail("E01030003", "You already have this item.");
                int price = item.get("price").getAsInt();
                int cash = balance(req.store, id);
                if (cash < price) return billingFail("E01030004", "Not enough cash.");
                req.store.object("cash").addProperty(id, cash - price);
                tx.addProperty("statCd", 1);
                JsonObject owned = new JsonObject();
                owned.addProperty("member", id);
                owned.addProperty("item", Store.str(item, "id"));
                owned.addProperty("created", System.currentTimeMillis());
                req.store.add("owned", owned);
                JsonObject p = new JsonObject();
                p.addProperty("purchaseNo", req.store.nextId());
                p.addProperty("transactionId", Store.str(tx, "transactionId"));
                p.addProperty("svcInstNo", id);
                p.addProperty("serviceId", req.intParam("serviceId", 1));
                p.addProperty("prodId", item.get("id").getAsInt());
                p.addProperty("prodNm", Store.str(item, "name"));
                p.addProperty("prodCnt", 1);
                p.addProperty("originCash", price);
                p.addProperty("payCash", price);
                p.addProperty("dcCash", 0);
                p.addProperty("cancelFlag", 0);
                p.addProperty("statCd", 1);
                p.addProperty("totalCashRemain", cash - price);
                p.addProperty("payCashRemain", cash - price);
                p.addProperty("freeCashRemain", 0);
                p.addProperty("ipAddr", req.param("ipAddr"));
                p.addProperty("regDate", String.valueOf(System.currentTimeMillis()));
                req.store.add("purchases", p);
                return billing(p);
            }
        });

        // charging cash after a Play purchase (HttpApi.postCharges): reached only when a purchase was made
        b.route("/cybill/api/charges", req -> {
            JsonObject me = billingMember(req, req.param("svcInstNo"));
            String id = Store.str(me, "id");
            int amount = req.intParam("cashAmt", 0);
            if (amount <= 0 || req.param("tid") == null) return billingFail("E01020001", "The charge is not valid.");
            synchronized (req.store) {
                if (req.store.find("charges", "tid", req.param("tid")) != null) return billingFail("E01020002", "Already charged.");
                int cash = balance(req.store, id) + amount;
                req.store.object("cash").addProperty(id, cash);
                JsonObject c = new JsonObject();
                c.addProperty("chargeNo", req.store.nextId());
                c.addProperty("svcInstNo", id);
                c.addProperty("pgCode", req.param("pgCode"));
                c.addProperty("tid", req.param("tid"));
                c.addProperty("cashAmt", amount);
                c.addProperty("originPrice", req.intParam("originPrice", 0));
                c.addProperty("realPrice", req.intParam("realPrice", 0));
                c.addProperty("cashRemain", cash);
                c.addProperty("statCd", 1);
                c.addProperty("regDate", String.valueOf(System.currentTimeMillis()));
                req.store.add("charges", c);
                JsonObject result = c.deepCopy();
                result.addProperty("regDate", System.currentTimeMillis());
                return billing(result);
            }
        });

        // the billing logs the app sends (HttpApi.postBillingLog)
        b.route("/cybill/api/commons/logs/billings", req -> {
            JsonObject log = new JsonObject();
            for (String f : new String[] {"svcInstNo", "transactionId", "apiServer", "apiUrl", "json"}) log.addProperty(f, req.param(f));
            req.store.add("billingLogs", log);
            return billing(log);
        });

        // histories of charges and purchases (BillingCashHistoryActivity)
        b.route("/cybill/api/charges/users/{svcInstNo}", req -> history(req, "charges"));
        b.route("/cybill/api/purchases/users/{svcInstNo}", req -> history(req, "purchases"));
    }

    private static Object history(Req req, String list) {
        String id = Store.str(billingMember(req, req.var("svcInstNo")), "id");
        List<JsonObject> all = req.store.all(list, o -> id.equals(Store.str(o, "svcInstNo")));
        java.util.Collections.reverse(all);
        int page = req.intParam("page", 0);
        int size = Math.max(1, req.intParam("size", 20));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) content.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        o.addProperty("last", (page + 1) * size >= all.size());
        return billing(o);
    }

    /** The member that the billing call names (svcInstNo / tid): only the caller's own. */
    private static JsonObject billingMember(Req req, String key) {
        JsonObject me = req.requireMember();
        JsonObject named = key == null ? null : req.store.member(key);
        if (named == null || !Store.str(named, "id").equals(Store.str(me, "id"))) {
            throw new Backend.Fail(Res.json(billingFail("E01010001", "Not your account.")));
        }
        return me;
    }

    private static boolean agreed(Store store, String id) {
        for (JsonElement e : store.list("payables")) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static int balance(Store store, String id) {
        JsonObject cash = store.object("cash");
        return id != null && cash.has(id) ? cash.get(id).getAsInt() : 0;
    }

    /** An item's avatars in the shape of ShopResultListItem / AvatarListItem. */
    private static JsonArray avatars(Store store, String item, JsonObject me) {
        String id = Store.str(me, "id");
        JsonArray data = new JsonArray();
        for (JsonObject a : store.all("shopAvatars", x -> item.equals(Store.str(x, "item")))) {
            JsonObject o = new JsonObject();
            o.addProperty("avtNo", Store.str(a, "avtNo"));
            o.addProperty("name", Store.str(a, "name"));
            o.addProperty("title", Store.str(a, "name"));
            o.addProperty("avtType", Store.str(a, "avtType"));
            o.addProperty("avtType1", "1");
            o.addProperty("thumb", "");
            o.addProperty("incodingstatus", "2");
            o.addProperty("encodingstatus", 2);
            o.addProperty("renew", "Y");
            o.addProperty("userNo", id);
            o.addProperty("curravtYN", "N");
            data.add(o);
        }
        return data;
    }

    private static boolean owns(Store store, String member, String item) {
        return member != null && !store.all("owned", o -> member.equals(Store.str(o, "member")) && item.equals(Store.str(o, "item"))).isEmpty();
    }

    private static JsonObject counts(Store store, String member) {
        int[] n = new int[4];
        if (member != null) {
            for (JsonObject o : store.all("owned", x -> member.equals(Store.str(x, "member")))) {
                JsonObject item = store.find("shopItems", "id", Store.str(o, "item"));
                if (item != null) n[Math.min(3, item.get("category").getAsInt())]++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("basicMinimeCount", 0);
        c.addProperty("minimeCount", n[1]);
        c.addProperty("myActionconCount", n[2]);
        c.addProperty("myAvatarCount", n[3]);
        return c;
    }

    private static JsonObject allerio(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "100");
        o.addProperty("resultMessage", "OK");
        o.addProperty("resultDataCount", data.size());
        o.add("resultData", data);
        return o;
    }

    private static JsonObject billing(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "E01041001");
        o.addProperty("message", "OK");
        o.add("result", result);
        return o;
    }

    private static JsonObject billingFail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** A member by the id, home id or email that the app sends, else the caller. */
    private static JsonObject member(Store store, String key, JsonObject otherwise) {
        JsonObject m = key == null ? null : store.member(key);
        return m != null ? m : otherwise;
    }

    /**
     * The member's news: the "news" list, and the news that other members' acts make in the other areas' lists
     * (comments and likes on the member's posts, ilchon requests to the member, chat invites), where they exist.
     */
    static List<JsonObject> news(Store store, String receiver) {
        List<JsonObject> out = new ArrayList<>(store.all("news", n -> receiver.equals(Store.str(n, "receiver"))));
        // comments and likes on the member's posts (feed: posts, comments)
        for (JsonObject post : store.all("posts", p -> receiver.equals(Store.str(p, "writer")))) {
            String postId = Store.str(post, "id");
            for (JsonObject c : store.all("comments", c -> postId.equals(Store.str(c, "postId")) && !receiver.equals(Store.str(c, "writer")))) {
                JsonObject n = made(receiver, Store.str(c, "writer"), "0".equals(Store.str(c, "parentId")) || Store.str(c, "parentId") == null ? "COMMENT" : "RECOMMENT",
                        Long.parseLong(Store.str(c, "id")), c.get("created").getAsLong());
                n.addProperty("postId", postId);
                n.addProperty("homeId", Store.str(post, "homeId"));
                n.addProperty("commentId", Store.str(c, "id"));
                n.addProperty("content", Store.str(post, "title"));
                out.add(n);
            }
            if (post.has("likes") && post.get("likes").isJsonArray()) {
                for (JsonElement who : post.getAsJsonArray("likes")) {
                    if (receiver.equals(who.getAsString())) continue;
                    JsonObject n = made(receiver, who.getAsString(), "LIKE",
                            3_000_000_000L + Long.parseLong(postId) * 10_000 + Long.parseLong(who.getAsString()) % 10_000, post.get("created").getAsLong());
                    n.addProperty("postId", postId);
                    n.addProperty("homeId", Store.str(post, "homeId"));
                    n.addProperty("content", Store.str(post, "title"));
                    out.add(n);
                }
            }
        }
        // ilchon requests to the member (relations: ilchonRequests, "from" asks "to")
        for (JsonObject r : store.all("ilchonRequests", r -> receiver.equals(Store.str(r, "to")))) {
            JsonObject from = store.member(Store.str(r, "from"));
            JsonObject n = made(receiver, Store.str(r, "from"), "REQUEST_FRIEND",
                    4_000_000_000L + Long.parseLong(Store.str(r, "from")) % 100_000, r.has("created") ? r.get("created").getAsLong() : 0);
            n.addProperty("homeId", Store.str(from, "homeId"));
            out.add(n);
        }
        // ilchons that the member asked for and the other accepted (relations: ilchons, "a" asked "b")
        for (JsonObject il : store.all("ilchons", x -> receiver.equals(Store.str(x, "a")) && x.has("created"))) {
            JsonObject friend = store.member(Store.str(il, "b"));
            if (friend == null) continue;
            JsonObject n = made(receiver, Store.str(friend, "id"), "ALLOW_FRIEND",
                    6_000_000_000L + Long.parseLong(Store.str(friend, "id")) % 100_000, il.get("created").getAsLong());
            n.addProperty("homeId", Store.str(friend, "homeId"));
            out.add(n);
        }
        // invitations to chat rooms that the member is in (chat: chatRooms, chatMessages of type I)
        for (JsonObject m : store.all("chatMessages", m -> "I".equals(Store.str(m, "msgtype")) && !receiver.equals(Store.str(m, "from")))) {
            JsonObject room = store.find("chatRooms", "roomno", Store.str(m, "roomno"));
            if (room == null || !room.getAsJsonArray("members").contains(new JsonPrimitive(receiver))) continue;
            JsonObject n = made(receiver, Store.str(m, "from"), "CHAT", 5_000_000_000L + m.get("msgid").getAsLong(), m.get("sent").getAsLong());
            n.addProperty("roomNo", Store.str(m, "roomno"));
            out.add(n);
        }
        return out;
    }

    private static JsonObject made(String receiver, String sender, String type, long id, long created) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(id));
        n.addProperty("receiver", receiver);
        n.addProperty("sender", sender);
        n.addProperty("type", type);
        n.addProperty("created", created);
        return n;
    }

    /** The member's unread chat messages (chat: messages from others in the member's rooms that the member has not read). */
    static int unreadChats(Store store, String member) {
        JsonPrimitive me = new JsonPrimitive(member);
        int n = 0;
        for (JsonObject m : store.all("chatMessages", m -> !member.equals(Store.str(m, "from")) && m.has("readBy") && !m.getAsJsonArray("readBy").contains(me))) {
            JsonObject room = store.find("chatRooms", "roomno", Store.str(m, "roomno"));
            if (room != null && room.getAsJsonArray("members").contains(me)) n++;
        }
        return n;
    }

    private static JsonObject newsItem(JsonObject n, JsonObject sender, String receiver) {
        JsonObject src = new JsonObject();
        for (String f : new String[] {"postId", "homeId", "contentTypeCode", "contentNo", "commentId", "parentId", "broadcastno"}) {
            src.addProperty(f, Store.str(n, f));
        }
        src.addProperty("roomno", Store.str(n, "roomNo"));
        src.addProperty("userNo", Store.str(n, "sender"));
        if (n.has("subType")) src.add("subType", n.get("subType"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(n.get("created").getAsLong());
        src.addProperty("mm", String.valueOf(c.get(Calendar.MONTH) + 1));
        src.addProperty("dd", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        JsonObject o = new JsonObject();
        o.addProperty("senderTid", Store.str(n, "sender"));
        o.addProperty("senderNickname", sender == null ? null : Store.str(sender, "nickname"));
        o.addProperty("createdDate", n.get("created").getAsLong());
        o.addProperty("identity", Long.parseLong(Store.str(n, "id")));
        o.add("source", src);
        o.addProperty("type", Store.str(n, "type"));
        o.addProperty("receiverTid", receiver);
        o.addProperty("content", Store.str(n, "content"));
        return o;
    }

    private static JsonObject profile(JsonObject m) {
        JsonObject p = new JsonObject();
        p.add("image", null);
        p.addProperty("identity", Store.str(m, "id"));
        p.add("auth_image", null);
        p.addProperty("userno", Store.str(m, "id"));
        p.addProperty("nickname", Store.str(m, "nickname"));
        p.addProperty("name", Store.str(m, "name"));
        p.addProperty("description", "");
        p.addProperty("auth_description", "");
        return p;
    }

    private static JsonObject noticePost(JsonObject n) {
        long created = n.get("created").getAsLong();
        JsonObject writer = new JsonObject();
        writer.addProperty("identity", "notice");
        writer.addProperty("nickname", "Notice");
        JsonObject summary = new JsonObject();
        summary.addProperty("type", "text");
        summary.addProperty("text", Store.str(n, "text"));
        JsonObject p = new JsonObject();
        p.addProperty("identity", Store.str(n, "id"));
        p.addProperty("createdDate", created);
        p.addProperty("publishedDate", created);
        p.addProperty("updatedDate", created);
        p.addProperty("homeId", "notice");
        p.addProperty("postStatus", 1);
        p.addProperty("postAuth", 0);
        p.addProperty("title", Store.str(n, "title"));
        p.add("writer", writer);
        p.add("summaryModel", summary);
        p.addProperty("likeCount", 0);
        p.addProperty("commentCount", 0);
        p.addProperty("viewCount", 0);
        return p;
    }
}
