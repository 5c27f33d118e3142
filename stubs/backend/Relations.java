/*
 * Part of the stand-in for the app's servers (see Backend): the calls of relations: ilchon, follow, requests, groups, people search, contact sync, block list (jobs 32-37).
 *
 * State (seed section "relations"): ilchons {a, b, aTitle, bTitle, created} (aTitle: what a calls b), follows
 * {from, to, created}, bookmarks {owner, target}, ilchonRequests {from, to, fromTitle, toTitle, created}, groups
 * {gid, owner, name, image, members[], created}, blocks {owner, target, addrNo}, celebrities [member ids]; the
 * members' phone numbers (hpno) are read for contact sync. A member is named on the wire by its home id ("identity", "friendId", path ids) and its member
 * number ("userNo"); a path id may be either, or the e-mail.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Relations {
    private Relations() {
    }

    static void register(Backend b) {
        // version check of the friend lists: each time changes when its list changes
        b.route("/home/{id}/friend/updt", req -> {
            String me = self(req, req.var("id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friend_updt", String.valueOf(ilchonList(req.store, me).toString().hashCode()));
            out.put("link_updt", String.valueOf(linkList(req.store, me, "1").toString().hashCode()));
            out.put("linker_updt", String.valueOf(linkList(req.store, me, "3").toString().hashCode()));
            return out;
        });
        b.route("/home/{id}/allfriend", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friendList", ilchonList(req.store, self(req, req.var("id"))));
            return out;
        });
        // linktype 1: whom the member follows; 3: who follows the member
        b.route("/home/{id}/alllink", req -> linkData(req.store, self(req, req.var("id")), req.param("linktype", "1")));
        b.route("/home/{id}/link", req -> {
            String me = self(req, req.var("id"));
            if (req.method.equals("POST")) {
                String target = memberId(req.store, req.param("identity", req.param("url")));
                if (target == null) throw fail(404, "no such member");
                synchronized (req.store) {
                    if (follows(req.store, me, target) == null) {
                        JsonObject f = new JsonObject();
                        f.addProperty("from", me);
                        f.addProperty("to", target);
                        f.addProperty("created", System.currentTimeMillis());
                        req.store.add("follows", f);
                    }
                }
                return linkData(req.store, me, "1");
            }
            return linkData(req.store, me, req.param("linktype", "1"));
        });
        // unfollow
        b.route("/home/{id}/link/{identity}", req -> {
            String me = self(req, req.var("id"));
            String target = memberId(req.store, req.var("identity"));
            synchronized (req.store) {
                if (!req.store.remove("follows", f -> me.equals(Store.str(f, "from")) && String.valueOf(target).equals(Store.str(f, "to"))))
                    throw fail(404, "not following");
                req.store.remove("bookmarks", k -> me.equals(Store.str(k, "owner")) && String.valueOf(target).equals(Store.str(k, "target")));
            }
            return result("true");
        });
        b.route("/home/{id}/link/{identity}/bookmark", req -> {
            String me = self(req, req.var("id"));
            String target = memberId(req.store, req.var("identity"));
            if (target == null || follows(req.store, me, target) == null) throw fail(404, "not following");
            boolean on = setBookmark(req, me, target);
            JsonObject m = req.store.member(target);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("homeId", Store.str(req.store.member(me), "homeId"));
            out.put("identity", Store.str(m, "homeId"));
            out.put("name", Store.str(m, "name"));
            out.put("linkType", "1");
            out.put("url", Store.str(m, "homeId"));
            out.put("bookmark", String.valueOf(on));
            return out;
        });
        b.route("/home/{id}/friend/{friendId}/bookmark", req -> {
            String me = self(req, req.var("id"));
            String target = memberId(req.store, req.var("friendId"));
            JsonObject il = target == null ? null : ilchon(req.store, me, target);
            if (il == null) throw fail(404, "not an ilchon");
            boolean on = setBookmark(req, me, target);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friendId", Store.str(req.store.member(target), "homeId"));
            out.put("identity", Store.str(req.store.member(target), "homeId"));
            out.put("bookmark", String.valueOf(on));
            out.put("isFavorite", String.valueOf(on));
            out.put("friendTitle", title(il, target));
            return out;
        });
        // the member of the path breaks off the ilchon with the member of the token
        b.route("/home/{id}/unfriend", req -> {
            String me = req.requireMember().get("id").getAsString();
            String other = memberId(req.store, req.var("id"));
            synchronized (req.store) {
                if (other == null || !req.store.remove("ilchons", i -> pair(i, me, other))) throw fail(404, "not an ilchon");
                req.store.remove("bookmarks", k -> me.equals(Store.str(k, "owner")) && other.equals(Store.str(k, "target"))
                        || other.equals(Store.str(k, "owner")) && me.equals(Store.str(k, "target")));
            }
            return result("true");
        });
        // N: none, F: the other asked me, T: I asked the other, A: ilchons already
        b.route("/home/{id}/friendstatus/{friendId}", req -> {
            String me = self(req, req.var("id"));
            String other = memberId(req.store, req.var("friendId"));
            if (other == null) throw fail(404, "no such member");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friendStatus", friendStatus(req.store, me, other));
            return out;
        });
        // GET: the requests the member sent; POST (by the token's member): a request to the member of the path
        b.route("/home/{id}/requestfriend", req -> {
            if (!req.method.equals("POST")) {
                String me = self(req, req.var("id"));
                return requestList(req, req.store.all("ilchonRequests", r -> me.equals(Store.str(r, "from"))), "to");
            }
            String me = req.requireMember().get("id").getAsString();
            String target = memberId(req.store, req.var("id"));
            if (target == null) throw fail(404, "no such member");
            if (target.equals(me)) throw fail(400, "own home");
            synchronized (req.store) {
                if (ilchon(req.store, me, target) != null) throw fail(409, "already ilchons");
                if (request(req.store, me, target) != null || request(req.store, target, me) != null) throw fail(409, "already requested");
                JsonObject r = new JsonObject();
                r.addProperty("from", me);
                r.addProperty("to", target);
                r.addProperty("fromTitle", req.param("mytitle", ""));
                r.addProperty("toTitle", req.param("friendtitle", ""));
                r.addProperty("created", System.currentTimeMillis());
                req.store.add("ilchonRequests", r);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friendId", Store.str(req.store.member(target), "homeId"));
            out.put("friendTitle", req.param("friendtitle", ""));
            out.put("myTitle", req.param("mytitle", ""));
            out.put("isFavorite", "false");
            return out;
        });
        // the token's member takes back the request to the member of the path
        b.route("/home/{id}/requestfriend/cancel", req -> {
            String me = req.requireMember().get("id").getAsString();
            String target = memberId(req.store, req.var("id"));
            if (target == null || !req.store.remove("ilchonRequests", r -> me.equals(Store.str(r, "from")) && target.equals(Store.str(r, "to"))))
                throw fail(404, "no request");
            return result("true");
        });
        // the requests waiting for the member's answer
        b.route("/home/{id}/reservefriend", req -> {
            String me = self(req, req.var("id"));
            return requestList(req, req.store.all("ilchonRequests", r -> me.equals(Store.str(r, "to"))), "from");
        });
        // the member answers the request of friendId: agree 1 makes them ilchons, else the request is refused
        b.route("/home/{id}/reservefriend/{friendId}", req -> {
            String me = self(req, req.var("id"));
            String from = memberId(req.store, req.var("friendId"));
            JsonObject r;
            synchronized (req.store) {
                r = from == null ? null : request(req.store, from, me);
                if (r == null) throw fail(404, "no request");
                req.store.remove("ilchonRequests", x -> x == r);
                if ("1".equals(req.param("agree"))) {
                    JsonObject il = new JsonObject();
                    il.addProperty("a", from);
                    il.addProperty("b", me);
                    il.addProperty("aTitle", Store.str(r, "fromTitle"));
                    il.addProperty("bTitle", Store.str(r, "toTitle"));
                    il.addProperty("created", System.currentTimeMillis());
                    req.store.add("ilchons", il);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("friendId", Store.str(req.store.member(from), "homeId"));
            out.put("friendTitle", Store.str(r, "fromTitle"));
            out.put("myTitle", Store.str(r, "toTitle"));
            out.put("isFavorite", "false");
            return out;
        });

        // groups of the member: {gid, owner, name, image, members}
        b.route("/home/{id}/groupList", req -> {
            String me = self(req, req.var("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : req.store.all("groups", g -> me.equals(Store.str(g, "owner")))) {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("gid", Store.str(g, "gid"));
                x.put("groupName", Store.str(g, "name"));
                x.put("gimage", Store.str(g, "image"));
                list.add(x);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("groupCount", String.valueOf(list.size()));
            out.put("groupList", list);
            return out;
        });
        b.route("/home/{id}/group", req -> {
            String me = self(req, req.var("id"));
            String name = req.param("gname");
            if (name == null || name.trim().isEmpty()) throw fail(400, "group name");
            JsonObject g = new JsonObject();
            g.addProperty("gid", String.valueOf(req.store.nextId()));
            g.addProperty("owner", me);
            g.addProperty("name", name.trim());
            g.addProperty("image", req.param("gimage", ""));
            g.addProperty("created", System.currentTimeMillis());
            JsonArray members = new JsonArray();
            for (String id : ids(req)) {
                String mid = memberId(req.store, id);
                if (mid != null && !contains(members, mid)) members.add(mid);
            }
            g.add("members", members);
            req.store.add("groups", g);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("group", group(req.store, g, false));
            return out;
        });
        b.route("/home/{id}/group/{gid}", req -> {
            String me = self(req, req.var("id"));
            JsonObject g = ownGroup(req, me);
            if (req.method.equals("DELETE")) {
                req.store.remove("groups", x -> x == g);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("result_code", "0");
                out.put("result_desc", "deleted");
                return out;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            if (req.method.equals("PUT")) {
                String name = req.param("gname");
                if (name != null && name.trim().isEmpty()) throw fail(400, "group name");
                synchronized (req.store) {
                    if (name != null) g.addProperty("name", name.trim());
                    if (req.param("gimage") != null) g.addProperty("image", req.param("gimage"));
                }
                out.put("group", group(req.store, g, false));
                return out;
            }
            out.put("group", group(req.store, g, true));
            return out;
        });
        // POST adds, DELETE takes out the members named by the request
        b.route("/home/{id}/groupmember/{gid}", req -> {
            String me = self(req, req.var("id"));
            JsonObject g = ownGroup(req, me);
            synchronized (req.store) {
                JsonArray members = g.getAsJsonArray("members");
                for (String id : ids(req)) {
                    String mid = memberId(req.store, id);
                    if (mid == null) continue;
                    if (req.method.equals("DELETE")) {
                        for (int i = members.size() - 1; i >= 0; i--) if (members.get(i).getAsString().equals(mid)) members.remove(i);
                    } else if (!contains(members, mid)) {
                        members.add(mid);
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("group", group(req.store, g, true));
            return out;
        });

        // celebrity homes, with the asking member's relation to each
        b.route("/main/celebrity", req -> {
            JsonObject asker = req.member();
            String me = asker == null ? null : Store.str(asker, "id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : req.store.list("celebrities")) {
                JsonObject m = req.store.member(e.getAsString());
                if (m == null || Store.str(m, "id").equals(me)) continue;
                String id = Store.str(m, "id");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("isFriend", me != null && ilchon(req.store, me, id) != null);
                c.put("isLinkHome", me != null && follows(req.store, me, id) != null);
                c.put("content", Store.str(m, "nickname"));
                c.put("userNo", id);
                c.put("identity", Store.str(m, "homeId"));
                c.put("createdDate", "0");
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("identity", Store.str(m, "homeId"));
                home.put("visitCount", "0");
                home.put("cover", "");
                home.put("owner", profile(m));
                c.put("home", home);
                list.add(c);
            }
            return list;
        });
        // the members whose phone numbers are in the given phone book
        b.route("/getFriendRecommand", req -> {
            JsonObject asker = req.member();
            String me = asker == null ? null : Store.str(asker, "id");
            List<Map<String, Object>> list = new ArrayList<>();
            String book = req.param("phonebook", "");
            for (String hp : book.split("\\|\\^\\|")) {
                String n = hp.replaceAll("[^0-9]", "");
                if (n.isEmpty()) continue;
                for (JsonObject m : req.store.all("members", m -> n.equals(String.valueOf(Store.str(m, "hpno")).replaceAll("[^0-9]", "")))) {
                    if (Store.str(m, "id").equals(me)) continue;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("syncYesNo", "1");
                    r.put("searchhpno", hp);
                    r.put("identity", Store.str(m, "homeId"));
                    r.put("hpno", hp);
                    r.put("profile", profile(m));
                    list.add(r);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("recommendlist", list);
            return out;
        });
        // people search (port 3000): t is matched in names and nicknames of members whose search is open (Settings.searchOpen);
        // relation 1 ilchon, 2 following, 0 none
        b.route("nsearch.weldedex.com/cymember/query", req -> {
            String t = req.param("t", "").trim().toLowerCase();
            if (t.isEmpty()) throw fail(400, "search text");
            JsonObject asker = req.member();
            String me = asker == null ? memberId(req.store, req.param("u")) : Store.str(asker, "id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject m : req.store.all("members", m -> String.valueOf(Store.str(m, "name")).toLowerCase().contains(t)
                    || String.valueOf(Store.str(m, "nickname")).toLowerCase().contains(t))) {
                String id = Store.str(m, "id");
                if (id.equals(me) || !Settings.searchOpen(req.store, id)) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("svc_inst_no", Store.str(m, "homeId"));
                d.put("cust_nm", Store.str(m, "name"));
                d.put("svc_stat_cd", "1");
                d.put("cust_nick_nm", Store.str(m, "nickname"));
                d.put("nsvc_inst_no", id);
                d.put("thumb", str(m, "image", ""));
                d.put("relation", me == null ? 0 : ilchon(req.store, me, id) != null ? 1 : follows(req.store, me, id) != null ? 2 : 0);
                list.add(d);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 1);
            out.put("desc", "OK");
            out.put("total", list.size());
            out.put("result", list);
            return out;
        });

        // block list (the address API of www.allerio.com): blocks {owner, target}; resultCode 100 is success
        b.route("/api/user/address/modifyBlockUserWeldedex.json", req -> {
            String me = asker(req, req.param("userNo"));
            String target = memberId(req.store, req.param("userNoToBlock"));
            if (target == null || target.equals(me)) return vo("400", "no such member");
            synchronized (req.store) {
                if (req.store.all("blocks", k -> me.equals(Store.str(k, "owner")) && target.equals(Store.str(k, "target"))).isEmpty()) {
                    JsonObject k = new JsonObject();
                    k.addProperty("owner", me);
                    k.addProperty("target", target);
                    k.addProperty("addrNo", String.valueOf(req.store.nextId()));
                    req.store.add("blocks", k);
                }
            }
            return vo("100", "");
        });
        b.route("/api/user/address/getBlockUserList.json", req -> {
            String me = asker(req, req.param("userNo"));
            List<JsonObject> blocks = req.store.all("blocks", k -> me.equals(Store.str(k, "owner")));
            int page = Math.max(1, req.intParam("pageNo", 1));
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(blocks.size(), page * 20); i++) {
                JsonObject k = blocks.get(i);
                JsonObject m = req.store.member(Store.str(k, "target"));
                if (m == null) continue;
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("userNo", me);
                a.put("addrNo", Store.str(k, "addrNo"));
                a.put("friendUserNo", Store.str(m, "id"));
                a.put("fullName", Store.str(m, "name"));
                a.put("nickName", Store.str(m, "nickname"));
                a.put("thumbnail", str(m, "image", ""));
                a.put("isBlock", "N");
                a.put("allCnt", String.valueOf(blocks.size()));
                items.add(a);
            }
            Map<String, Object> out = vo("100", "");
            out.put("resultDataCount", items.size());
            out.put("resultData", items);
            return out;
        });
        b.route("/api/user/address/modifyUnblockUser.json", req -> {
            String me = asker(req, req.param("userNo"));
            String target = memberId(req.store, req.param("friendUserNo"));
            if (target == null || !req.store.remove("blocks", k -> me.equals(Store.str(k, "owner")) && target.equals(Store.str(k, "target"))))
                return vo("400", "not blocked");
            return vo("100", "");
        });
        // deleting a blocked friend takes the address out of the list (the block itself stays)
        b.route("/api/user/address/removeFriend.json", req -> {
            String me = asker(req, req.param("userNo"));
            String addrNo = req.param("addrNo");
            if (addrNo == null || !req.store.remove("blocks", k -> me.equals(Store.str(k, "owner")) && addrNo.equals(Store.str(k, "addrNo"))))
                return vo("400", "no such friend");
            return vo("100", "");
        });
        // asks the friend lists to be sent again on the next sync: their versions already follow the state
        b.route("/home/{id}/friend/updtall", req -> {
            self(req, req.var("id"));
            return vo("100", "");
        });
    }

    // ---- the state

    /** The member id of an id, home id or e-mail (or of a "tid" field), or null. */
    static String memberId(Store store, String key) {
        if (key == null || key.isEmpty()) return null;
        JsonObject m = store.member(key);
        if (m == null) m = store.find("members", "tid", key);
        return m == null ? null : Store.str(m, "id");
    }

    /** The member of the session of a legacy address call; the userNo it names, if any, must be that member. */
    private static String asker(Req req, String userNo) {
        String me = Store.str(req.requireMember(), "id");
        String id = memberId(req.store, userNo);
        if (userNo != null && !me.equals(id)) throw fail(403, "not your list");
        return me;
    }

    private static Map<String, Object> vo(String code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultCode", code);
        out.put("resultMessage", message);
        return out;
    }

    /** The member of a path that names the asker's own lists: it must be the member of the token. */
    private static String self(Req req, String key) {
        JsonObject asker = req.requireMember();
        String id = memberId(req.store, key);
        if (id == null) throw fail(404, "no such member");
        if (!id.equals(Store.str(asker, "id"))) throw fail(403, "not your home");
        return id;
    }

    private static boolean pair(JsonObject i, String x, String y) {
        return x.equals(Store.str(i, "a")) && y.equals(Store.str(i, "b")) || y.equals(Store.str(i, "a")) && x.equals(Store.str(i, "b"));
    }

    static JsonObject ilchon(Store store, String x, String y) {
        List<JsonObject> l = store.all("ilchons", i -> pair(i, x, y));
        return l.isEmpty() ? null : l.get(0);
    }

    /** What me is to other (member ids): A ilchons, F other asked me, T I asked other, N none (the post screens read it too). */
    static String friendStatus(Store store, String me, String other) {
        return ilchon(store, me, other) != null ? "A"
                : request(store, other, me) != null ? "F"
                : request(store, me, other) != null ? "T" : "N";
    }

    static JsonObject follows(Store store, String from, String to) {
        List<JsonObject> l = store.all("follows", f -> from.equals(Store.str(f, "from")) && to.equals(Store.str(f, "to")));
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject request(Store store, String from, String to) {
        List<JsonObject> l = store.all("ilchonRequests", r -> from.equals(Store.str(r, "from")) && to.equals(Store.str(r, "to")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static boolean bookmarked(Store store, String owner, String target) {
        return !store.all("bookmarks", k -> owner.equals(Store.str(k, "owner")) && target.equals(Store.str(k, "target"))).isEmpty();
    }

    /** POST sets, DELETE clears the owner's bookmark on the target; gives the new state. */
    private static boolean setBookmark(Req req, String owner, String target) {
        synchronized (req.store) {
            req.store.remove("bookmarks", k -> owner.equals(Store.str(k, "owner")) && target.equals(Store.str(k, "target")));
            if (req.method.equals("DELETE")) return false;
            JsonObject k = new JsonObject();
            k.addProperty("owner", owner);
            k.addProperty("target", target);
            req.store.add("bookmarks", k);
            return true;
        }
    }

    /** What the ilchon calls the member "of" (the title the other gave). */
    private static String title(JsonObject il, String of) {
        return of.equals(Store.str(il, "a")) ? Store.str(il, "bTitle") : Store.str(il, "aTitle");
    }

    private static String other(JsonObject il, String me) {
        return me.equals(Store.str(il, "a")) ? Store.str(il, "b") : Store.str(il, "a");
    }

    private static List<Map<String, Object>> ilchonList(Store store, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject il : store.all("ilchons", i -> me.equals(Store.str(i, "a")) || me.equals(Store.str(i, "b")))) {
            String o = other(il, me);
            JsonObject m = store.member(o);
            if (m == null) continue;
            boolean mark = bookmarked(store, me, o);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("isFavorite", String.valueOf(mark));
            f.put("userNo", o);
            f.put("myTitle", blank(title(il, me)));
            f.put("created_date", str(il, "created", "0"));
            f.put("mig", "Y");
            f.put("friendTitle", blank(title(il, o)));
            f.put("friendId", Store.str(m, "homeId"));
            f.put("bookmark", String.valueOf(mark));
            f.put("profile", profile(m));
            list.add(f);
        }
        return list;
    }

    /** linktype 1: the members whom me follows; 3: the members who follow me. */
    private static List<Map<String, Object>> linkList(Store store, String me, String type) {
        boolean followers = "3".equals(type);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject f : store.all("follows", f -> me.equals(Store.str(f, followers ? "to" : "from")))) {
            String o = Store.str(f, followers ? "from" : "to");
            JsonObject m = store.member(o);
            if (m == null) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("content", Store.str(m, "nickname"));
            l.put("identity", Store.str(m, "homeId"));
            l.put("userNo", o);
            l.put("name", Store.str(m, "name"));
            l.put("linkType", "1");
            l.put("mig", "Y");
            l.put("profile", profile(m));
            l.put("createdDate", str(f, "created", "0"));
            l.put("url", Store.str(m, "homeId"));
            l.put("bookmark", String.valueOf(!followers && bookmarked(store, me, o)));
            list.add(l);
        }
        return list;
    }

    private static Map<String, Object> linkData(Store store, String me, String type) {
        List<Map<String, Object>> l = linkList(store, me, type);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalCount", String.valueOf(l.size()));
        out.put("linkList", l);
        return out;
    }

    /** The requests as IlchonListRequestData: friendId names the member on the "who" side of each. */
    private static Map<String, Object> requestList(Req req, List<JsonObject> requests, String who) {
        int size = req.intParam("listsize", 1000);
        List<Map<String, Object>> friends = new ArrayList<>();
        List<Map<String, Object>> profiles = new ArrayList<>();
        for (JsonObject r : requests) {
            if (friends.size() >= size) break;
            JsonObject m = req.store.member(Store.str(r, who));
            if (m == null) continue;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("friendId", Store.str(m, "homeId"));
            f.put("isFavorite", "false");
            f.put("myTitle", Store.str(r, who.equals("to") ? "fromTitle" : "toTitle"));
            f.put("friendTitle", Store.str(r, who.equals("to") ? "toTitle" : "fromTitle"));
            friends.add(f);
            profiles.add(profile(m));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("friendList", friends);
        out.put("totalCount", String.valueOf(requests.size()));
        out.put("profileList", profiles);
        return out;
    }

    private static JsonObject ownGroup(Req req, String me) {
        JsonObject g = req.store.find("groups", "gid", req.var("gid"));
        if (g == null || !me.equals(Store.str(g, "owner"))) throw fail(404, "no such group");
        return g;
    }

    private static Map<String, Object> group(Store store, JsonObject g, boolean withMembers) {
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("gid", Store.str(g, "gid"));
        x.put("groupName", Store.str(g, "name"));
        x.put("gimage", Store.str(g, "image"));
        x.put("timeline", str(g, "created", "0"));
        if (withMembers) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                JsonObject m = store.member(e.getAsString());
                if (m == null) continue;
                Map<String, Object> p = profile(m);
                p.put("userno", Store.str(m, "id"));
                members.add(p);
            }
            x.put("member", members);
        }
        return x;
    }

    /** The member ids a group call names: "tid" (or "identity"/"member") parameters, each maybe comma-separated. */
    private static List<String> ids(Req req) {
        List<String> out = new ArrayList<>();
        for (String name : new String[] {"tid", "identity", "member"}) {
            for (String v : req.params(name)) {
                for (String s : v.split("[,|]")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static Map<String, Object> profile(JsonObject m) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("identity", Store.str(m, "homeId"));
        p.put("nickname", Store.str(m, "nickname"));
        p.put("description", str(m, "description", ""));
        p.put("name", Store.str(m, "name"));
        p.put("image", str(m, "image", ""));
        return p;
    }

    private static String str(JsonObject o, String f, String otherwise) {
        String v = Store.str(o, f);
        return v == null ? otherwise : v;
    }

    private static String blank(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static Map<String, Object> result(String r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", r);
        return out;
    }

    static Backend.Fail fail(int status, String message) {
        return new Backend.Fail(Res.status(status, Res.GSON.toJson(result(message))).header("ERROR.Code", String.valueOf(status)));
    }
}
