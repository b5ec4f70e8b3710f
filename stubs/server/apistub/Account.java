// Account: routes of the stand-in API server (stubs/server/apistub) for sign-in (OAuth code with
// PKCE, tokens, refresh, revoke), users and profiles, friends, ignore list, bans, notifications,
// bookmark folders, bookmarks and reading progress, image uploads and settings. The server
// replaces the app's API server for local runs and tests and was written from the app's own
// callers (AuthRoute, AuthManager, UserRoute, FriendRoute, NotificationRoute, FoldersRoute,
// MediaRoute, RemoteSource).
package apistub;

import static apistub.Db.*;
import static apistub.Json.*;
import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingLong;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Req;
import apistub.ApiServer.Res;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Account {
    static final long TOKEN_SECONDS = 30L * 24 * 3600;
    private final Db db;

    Account(ApiServer s, Db db) {
        this.db = db;
        s.on("GET", "/auth/oauth/authorize", this::authorize);
        s.on("*", "/auth/oauth/token", this::token);
        s.on("GET", "/auth/me", r -> data(profile(r.me(), r.myId())));
        s.on("GET", "/user", this::users);
        s.on("GET", "/user/{id}", r -> data(profile(db.need("users", r.id()), r.myId())));
        s.on("PUT", "/user/{id}", this::editProfile);
        s.on("GET", "/user/{id}/stats", this::stats);
        s.on("GET", "/user/{id}/content-filter", r -> data(db.contentFilters.getOrDefault(id(self(r)), new ArrayList<>())));
        s.on("POST", "/user/{id}/content-filter", r -> {
            List<Object> f = list(r.body().get("filters"));
            db.contentFilters.put(id(self(r)), f);
            return data(f);
        });
        s.on("GET", "/user/settings/notifications", r -> data(settings(r.me())));
        s.on("PUT", "/user/settings/notifications", this::saveSettings);
        s.on("GET", "/friendship", this::friendships);
        s.on("GET", "/friendship/{id}", r -> data(friendState(r.me(), r.id())));
        s.on("GET", "/friendship/{id}/mutual", this::mutual);
        s.on("POST", "/friendship", this::requestFriend);
        s.on("PUT", "/friendship/bulk", this::friendBulk);
        s.on("PUT", "/friendship/{id}", this::updateFriend);
        s.on("DELETE", "/friendship/{id}", this::removeFriend);
        s.on("GET", "/ignore", this::ignores);
        s.on("GET", "/ignore/{id}", r -> data(ignoreState(r.me(), target(r))));
        s.on("POST", "/ignore", this::addIgnore);
        s.on("PUT", "/ignore/{id}", this::updateIgnore);
        s.on("DELETE", "/ignore/{id}", this::removeIgnore);
        s.on("GET", "/bans", this::bans);
        s.on("GET", "/notifications/count", this::counts);
        s.on("GET", "/notifications", this::notifications);
        s.on("POST", "/notifications/{id}", r -> {
            ownNotification(r).put("is_read", true);
            return ok("success");
        });
        s.on("PUT", "/notifications/{id}", this::deleteNotification);
        s.on("DELETE", "/notifications/{id}", this::deleteNotification);
        s.on("PUT", "/notifications/bulk", this::readAll);
        s.on("DELETE", "/notifications/bulk", this::deleteAll);
        s.on("GET", "/bookmarks", this::bookmarks);
        s.on("POST", "/bookmarks", this::saveBookmark);
        s.on("DELETE", "/bookmarks/{id}", this::deleteBookmark);
        s.on("GET", "/bookmarks/folder/{user}", this::folders);
        s.on("POST", "/bookmarks/folder", this::createFolder);
        s.on("PUT", "/bookmarks/folder/order", this::orderFolders);
        s.on("PUT", "/bookmarks/folder/notifications", this::folderNotifications);
        s.on("PUT", "/bookmarks/folder/{id}", this::saveFolder);
        s.on("DELETE", "/bookmarks/folder/{id}", this::deleteFolder);
        for (String m : Catalog.MODELS) s.on("GET", "/" + m + "/{slug}/bookmark", this::titleBookmark);
        s.on("POST", "/upload/image", this::upload);
        s.on("POST", "/upload/image/{kind}", this::upload);
        s.on("GET", "/uploads/{a}", this::uploaded);
        s.on("GET", "/uploads/{a}/{b}", this::uploaded);
        s.on("GET", "/uploads/{a}/{b}/{c}", this::uploaded);
    }

    // ---------------------------------------------------------------- sign-in

    Object authorize(Req r) {
        String redirect = r.q("redirect_uri");
        if (redirect == null || redirect.isBlank()) throw new Fail(400, "redirect_uri не указан");
        Row u = r.q("user_id") != null ? db.need("users", r.ql("user_id", -1))
            : r.q("username") != null ? db.all("users").stream().filter(x -> r.q("username").equals(x.get("username"))).findFirst()
                .orElseThrow(() -> new Fail(404, "Пользователь не найден"))
            : db.all("users").get(0);
        String code = db.random(20);
        db.codes.put(code, obj("user_id", u.id(), "challenge", r.q("code_challenge"),
            "method", r.q("code_challenge_method"), "expires", System.currentTimeMillis() + 600_000));
        String sep = redirect.contains("?") ? "&" : "?";
        String state = r.q("state") == null ? "" : "&state=" + java.net.URLEncoder.encode(r.q("state"), StandardCharsets.UTF_8);
        return Res.redirect(redirect + sep + "code=" + code + state);
    }

    private static Row oauthError(String code, String message) {
        return obj("error", code, "error_description", message, "message", message);
    }

    Object token(Req r) {
        Row b = r.body();
        String grant = b.s("grant_type");
        if (grant == null) {
            if (!r.method.equals("DELETE")) throw new Fail(400, oauthError("invalid_request", "grant_type не указан"));
            r.me();
            Row tk = db.tokens.remove(r.token);
            db.refresh.remove(tk.s("refresh"));
            return obj("toast", toast("silent", "Вы вышли из аккаунта"));
        }
        long user;
        if (grant.equals("authorization_code")) {
            Row c = db.codes.remove(b.s("code"));
            if (c == null || c.n("expires") < System.currentTimeMillis()) {
                throw new Fail(400, oauthError("invalid_grant", "Код авторизации неверен или устарел"));
            }
            String challenge = c.s("challenge");
            if (challenge != null && !challenge.isEmpty()) {
                String verifier = b.s("code_verifier");
                String expect = verifier == null ? null : "plain".equalsIgnoreCase(c.s("method")) ? verifier : s256(verifier);
                if (!challenge.equals(expect)) throw new Fail(400, oauthError("invalid_grant", "code_verifier не подходит"));
            }
            user = c.l("user_id");
        } else if (grant.equals("refresh_token")) {
            Row old = db.refresh.remove(b.s("refresh_token"));
            if (old == null) throw new Fail(400, oauthError("invalid_grant", "Токен обновления неверен"));
            db.tokens.remove(old.s("access"));
            user = old.l("user_id");
        } else {
            throw new Fail(400, oauthError("unsupported_grant_type", "Неизвестный grant_type"));
        }
        String access = db.random(32), refresh = db.random(32);
        db.tokens.put(access, obj("user_id", user, "refresh", refresh, "expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        db.refresh.put(refresh, obj("user_id", user, "access", access));
        Row u = db.user(user);
        if (u != null) u.put("last_online_at", now());
        return obj("token_type", "Bearer", "expires_in", TOKEN_SECONDS, "access_token", access, "refresh_token", refresh);
    }

    static String s256(String verifier) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users

    Row self(Req r) {
        Row me = r.me();
        if (me.id() != lng(r.p("id"), -2)) throw new Fail(403, "Недостаточно прав");
        return me;
    }

    Row profile(Row u, long me) {
        Row m = db.userShort(u);
        long id = u.id();
        Row genders = map(db.seed.get("genders"));
        m.put("email", id == me ? u.get("email") : null);
        m.put("about", u.get("about") == null ? "" : u.get("about"));
        m.put("created_at", u.get("created_at"));
        m.put("gender", obj("id", u.n("gender"), "label", genders.get(str(u.n("gender")))));
        m.put("background", u.get("background") instanceof String
            ? obj("filename", u.get("background"), "url", db.base + "/uploads/" + u.get("background"))
            : obj("filename", null, "url", db.img("background", 2000 + id)));
        m.put("roles", list(u.get("roles")));
        List<Object> teams = new ArrayList<>();
        for (Row tm : db.all("teams")) {
            if (list(tm.get("members")).stream().anyMatch(x -> lng(map(x).get("user_id"), -1) == id)) teams.add(db.team(tm));
        }
        m.put("teams", teams);
        m.put("points_info", db.points(u));
        return m;
    }

    Object users(Req r) {
        String filter = r.q("filter");
        List<Row> l = db.where("users", u -> matches(r.q("q"), u.get("username"))
            && (!"moderators".equals(filter) || !list(u.get("roles")).isEmpty()));
        Comparator<Row> c = filter != null && !filter.equals("moderators") || "points".equals(r.q("sort_by"))
            ? comparingLong(db::totalPoints)
            : "username".equals(r.q("sort_by")) ? comparing(u -> u.s("username")) : comparingLong(Row::id);
        String dir = filter != null && !filter.equals("moderators") ? "desc" : r.q("sort_type");
        return db.page(r, sorted(l, c, dir), 20, u -> {
            Row m = db.userShort(u);
            m.put("created_at", u.get("created_at"));
            m.put("points_info", db.points(u));
            return m;
        });
    }

    Object editProfile(Req r) {
        Row me = self(r);
        Row b = r.body();
        String name = b.s("username");
        if (name != null) {
            name = name.trim();
            String n = name;
            if (n.length() < 3 || n.length() > 32) throw new Fail(422, obj("username", arr("Имя должно быть от 3 до 32 символов")));
            if (db.all("users").stream().anyMatch(u -> u != me && n.equalsIgnoreCase(u.s("username")))) {
                throw new Fail(422, obj("username", arr("Это имя уже занято")));
            }
            me.put("username", n);
        }
        if (b.containsKey("about")) me.put("about", b.get("about"));
        if (b.containsKey("gender") && map(db.seed.get("genders")).containsKey(str(b.n("gender")))) {
            me.put("gender", b.n("gender"));
        }
        for (String[] k : new String[][]{{"avatar", "avatar"}, {"cover", "background"}}) {
            if (!b.containsKey(k[0])) continue;
            String f = str(b.get(k[0]));
            if (f == null) me.remove(k[1]);
            else if (db.uploads.containsKey(f)) me.put(k[1], f);
        }
        return data(profile(me, me.id()));
    }

    Object stats(Req r) {
        long id = id(db.need("users", r.id()));
        long titles = db.where("titles", x -> x.l("user_id") == id).size();
        List<Row> chs = db.where("chapters", x -> x.l("user_id") == id);
        long comments = db.where("comments", x -> x.l("user_id") == id).size();
        long likes = chs.stream().mapToLong(c -> db.likes.getOrDefault(c.id(), List.of()).size()).sum()
            + db.where("comments", x -> x.l("user_id") == id).stream().mapToLong(c -> lng(db.votesOf("comment", c.id(), -1).get("up"), 0)).sum();
        Map<String, Long> genres = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
        for (Row b : db.where("bookmarks", x -> x.l("user_id") == id)) {
            Row tl = db.title(b.l("media_id"));
            if (tl == null) continue;
            list(tl.get("genre_ids")).forEach(g -> genres.merge(str(g), 1L, Long::sum));
            list(tl.get("tag_ids")).forEach(g -> tags.merge(str(g), 1L, Long::sum));
        }
        return data(obj("manga_added", obj("value", titles, "label", "Добавлено тайтлов"),
            "chapters_added", obj("value", chs.size(), "label", "Добавлено глав"),
            "comments", obj("value", comments, "label", "Комментариев"), "likes", obj("value", likes, "label", "Получено лайков"),
            "genres", counted("genres", genres), "tags", counted("tags", tags)));
    }

    /** The top five of a group, most counted first (the profile shows five bars). */
    private List<Object> counted(String group, Map<String, Long> counts) {
        List<Object> out = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(5).forEach(e -> {
            Row c = db.constant(group, e.getKey());
            if (c != null) out.add(obj("value", e.getValue(), "label", c.get("name")));
        });
        return out;
    }

    Row settings(Row me) {
        return db.settings.computeIfAbsent(me.id(), x -> new Row(map(db.seed.get("notification_settings"))));
    }

    Object saveSettings(Req r) {
        Row s = settings(r.me());
        r.body().forEach((k, v) -> { if (s.containsKey(k)) s.put(k, v); });
        Row out = new Row(s);
        out.put("toast", toast("silent", "Настройки сохранены"));
        return data(out);
    }

    // ---------------------------------------------------------------- friends

    Row friendship(long a, long b) {
        for (Row f : db.all("friendships")) {
            if ((f.l("user_id") == a && f.l("friend_id") == b) || (f.l("user_id") == b && f.l("friend_id") == a)) return f;
        }
        return null;
    }

    /** PUT and DELETE /friendship/{id} name the friendship itself (the "id" of the list rows and of GET /friendship/{user}). */
    Row ownFriendship(Row me, long id) {
        Row f = db.all("friendships").stream().filter(x -> x.id() == id).findFirst().orElse(null);
        return f != null && (f.l("user_id") == me.id() || f.l("friend_id") == me.id()) ? f : null;
    }

    Row friendState(Row me, long other) {
        Row f = friendship(me.id(), other);
        boolean accepted = f != null && f.n("status") == 1;
        boolean pending = f != null && !accepted;
        return obj("id", f == null ? null : String.valueOf(f.id()), "comment", f == null ? null : f.get("comment"),
            "status", obj("is_friend", accepted, "is_requested", pending && f.l("user_id") == me.id(),
                "is_awaiting_confirmation", pending && f.l("friend_id") == me.id()));
    }

    private Row friendRow(Row f, long of) {
        long other = f.l("user_id") == of ? f.l("friend_id") : f.l("user_id");
        return obj("id", f.id(), "user", db.userShort(db.user(other)), "comment", f.get("comment"), "created_at", f.get("created_at"),
            "status", f.n("status"), "sender", f.l("user_id") == of);
    }

    Object friendships(Req r) {
        long user = r.ql("user_id", r.myId());
        String status = r.q("status"), sender = r.q("sender");
        List<Row> l = db.where("friendships", f -> (f.l("user_id") == user || f.l("friend_id") == user)
            && (status == null || status.equals(f.s("status")))
            && (sender == null || (sender.equals("1") == (f.l("user_id") == user))));
        if (user != r.myId()) l.removeIf(f -> f.n("status") == 0); // others' pending requests are private
        List<Object> rows = new ArrayList<>();
        for (Row f : sorted(l, comparingLong(Row::id), "desc")) {
            Row row = friendRow(f, user);
            if (matches(r.q("q"), map(row.get("user")).get("username"))) rows.add(row);
        }
        return db.page(r, rows, 20);
    }

    List<Long> friendsOf(long user) {
        List<Long> out = new ArrayList<>();
        for (Row f : db.all("friendships")) {
            if (f.n("status") != 1) continue;
            if (f.l("user_id") == user) out.add(f.l("friend_id"));
            else if (f.l("friend_id") == user) out.add(f.l("user_id"));
        }
        return out;
    }

    Object mutual(Req r) {
        long me = id(r.me());
        long other = r.id();
        List<Long> theirs = friendsOf(other);
        List<Object> rows = new ArrayList<>();
        for (long id : friendsOf(me)) {
            if (theirs.contains(id)) rows.add(friendRow(friendship(me, id), me));
        }
        return db.page(r, rows, 20);
    }

    Object requestFriend(Req r) {
        Row me = r.me();
        long other = lng(r.body().get("recipient_id"), -1);
        if (db.user(other) == null || other == me.id()) return err("Пользователь не найден");
        if (blocked(me.id(), other) || blocked(other, me.id())) {
            return err("Нельзя добавить пользователя из чёрного списка");
        }
        Row f = friendship(me.id(), other);
        String msg;
        if (f == null) {
            db.insert("friendships", obj("user_id", me.id(), "friend_id", other, "status", 0, "comment", r.body().get("comment"),
                "created_at", now()));
            notifyUser(other, me, me.get("username") + " хочет добавить вас в друзья");
            msg = "Заявка отправлена";
        } else if (f.n("status") == 0 && f.l("friend_id") == me.id()) {
            f.put("status", 1);
            notifyUser(other, me, me.get("username") + " принял вашу заявку в друзья");
            msg = "Заявка принята";
        } else {
            msg = "Заявка уже есть";
        }
        Row out = friendState(me, other);
        out.put("toast", toast("success", msg));
        return data(out);
    }

    void notifyUser(long to, Row from, String text) {
        db.insert("notifications", obj("user_id", to, "type", "user", "is_read", false, "created_at", now(),
            "content", obj("type", "doc", "content", arr(obj("type", "paragraph", "content", arr(obj("type", "text", "text", text))))), "data", obj("user", db.userShort(from), "link", db.base + "/user/" + from.id())));
    }

    Object updateFriend(Req r) {
        Row me = r.me();
        long status = lng(r.body().get("status"), -1);
        Row f = ownFriendship(me, r.id());
        if (f == null) return err("Заявка не найдена");
        long other = f.l("user_id") == me.id() ? f.l("friend_id") : f.l("user_id");
        if (status == 1) {
            if (f.n("status") == 0 && f.l("friend_id") != me.id()) {
                return err("Заявку должен принять другой пользователь");
            }
            if (f.n("status") == 0) notifyUser(other, me, me.get("username") + " принял вашу заявку в друзья");
            f.put("status", 1);
        } else {
            db.remove("friendships", f.id());
        }
        Row out = friendState(me, other);
        out.put("toast", toast("success", status == 1 ? "Заявка принята" : "Заявка отклонена"));
        return data(out);
    }

    Object friendBulk(Req r) {
        Row me = r.me();
        long status = lng(r.body().get("status"), -1);
        List<Row> incoming = db.where("friendships", f -> f.l("friend_id") == me.id() && f.n("status") == 0);
        if (incoming.isEmpty()) return data(obj("toast", toast("info", "Нет заявок")));
        for (Row f : incoming) {
            if (status == 1) f.put("status", 1); else db.remove("friendships", f.id());
        }
        return ok((status == 1 ? "Принято заявок: " : "Отклонено заявок: ") + incoming.size());
    }

    Object removeFriend(Req r) {
        Row me = r.me();
        Row f = ownFriendship(me, r.id());
        if (f == null) throw new Fail(404, "Пользователь не в друзьях");
        db.remove("friendships", f.id());
        return data(obj("id", String.valueOf(f.id()), "toast", toast("success", "Удалён из друзей")));
    }

    // ---------------------------------------------------------------- ignore list and bans

    boolean blocked(long owner, long target) {
        return db.all("ignores").stream().anyMatch(i -> i.l("user_id") == owner && i.l("sourceable_id") == target);
    }

    long target(Req r) {
        long id = r.id();
        return db.user(id) == null ? -1 : id;
    }

    Row ignoreState(Row me, long other) {
        Row row = db.all("ignores").stream()
            .filter(i -> i.l("user_id") == me.id() && i.l("sourceable_id") == other).findFirst().orElse(null);
        Row status = obj("blocked_by_user", blocked(other, me.id()), "is_blocked", row != null);
        Object id = row == null ? null : String.valueOf(row.id());
        return obj("id", id, "comment", row == null ? null : row.get("comment"), "status", status,
            "ignore", obj("id", id, "status", status));
    }

    Object ignores(Req r) {
        Row me = r.me();
        long owner = r.ql("sourceable_id", me.id());
        if (owner != me.id()) throw new Fail(403, "Недостаточно прав");
        List<Object> rows = new ArrayList<>();
        for (Row i : sorted(db.where("ignores", x -> x.l("user_id") == owner), comparingLong(Row::id), "desc")) {
            Row u = db.user(i.l("sourceable_id"));
            if (u == null || !matches(r.q("q"), u.get("username"))) continue;
            Row st = ignoreState(me, u.id());
            rows.add(obj("id", i.id(), "comment", i.get("comment"), "created_at", i.get("created_at"), "user", db.userShort(u),
                "status", st.get("status")));
        }
        return db.page(r, rows, 20);
    }

    Object addIgnore(Req r) {
        Row me = r.me();
        Row b = r.body();
        long target = b.l("sourceable_id");
        if (target == me.id()) target = b.l("user_id");
        long t = target;
        if (db.user(t) == null || t == me.id()) return err("Пользователь не найден");
        Row row = db.all("ignores").stream()
            .filter(i -> i.l("user_id") == me.id() && i.l("sourceable_id") == t).findFirst().orElse(null);
        if (row == null) {
            db.insert("ignores", obj("user_id", me.id(), "sourceable_id", t, "sourceable_type", "user",
                "comment", b.get("comment"), "created_at", now()));
            Row f = friendship(me.id(), t);
            if (f != null) db.remove("friendships", f.id());
        } else {
            row.put("comment", b.get("comment"));
        }
        return data(ignoreState(me, t));
    }

    Object updateIgnore(Req r) {
        Row me = r.me();
        String comment = str(r.body().get("comment"));
        if (comment != null && comment.length() > 255) throw new Fail(422, obj("comment", arr("Комментарий слишком длинный")));
        long t = target(r);
        Row row = db.all("ignores").stream()
            .filter(i -> i.l("user_id") == me.id() && i.l("sourceable_id") == t).findFirst()
            .orElseThrow(() -> new Fail(404, "Пользователь не в чёрном списке"));
        row.put("comment", comment);
        return data(obj("id", String.valueOf(row.id()), "comment", comment));
    }

    Object removeIgnore(Req r) {
        Row me = r.me();
        // DELETE /ignore/{id} names the ignore record (the "id" of the list rows and of GET /ignore/{user}).
        Row row = db.all("ignores").stream().filter(i -> i.l("user_id") == me.id() && i.id() == r.id()).findFirst()
            .orElseThrow(() -> new Fail(404, "Пользователь не в чёрном списке"));
        long t = row.l("sourceable_id");
        db.all("ignores").remove(row);
        Row out = ignoreState(me, t);
        out.put("toast", toast("success", "Удалён из чёрного списка"));
        return data(out);
    }

    Object bans(Req r) {
        long user = r.ql("user_id", r.myId());
        long now = System.currentTimeMillis();
        Row labels = map(db.seed.get("ban_labels"));
        return db.page(r, sorted(db.where("bans", x -> x.l("user_id") == user), comparingLong(Row::id), "desc"), 20, b -> {
            boolean expired = b.get("expired_at") != null && millis(b.get("expired_at")) < now;
            return obj("id", b.id(), "type", b.get("type"), "comment", b.get("comment"),
                "status", obj("id", expired ? 0 : 1, "label", expired ? "Истёк" : "Действует"),
                "reason", obj("id", b.s("reason"), "label", map(labels.get("reason")).get(b.s("reason"))),
                "is_expried", expired, "created_at", b.get("created_at"),
                "expired_at", b.get("expired_at") == null ? null : plain(b.get("expired_at")), "updated_at", b.get("updated_at"));
        });
    }

    // ---------------------------------------------------------------- notifications

    static String category(Row n) {
        String t = n.s("type");
        return "chapter".equals(t) ? "chapter" : "comment".equals(t) ? "comments" : "other";
    }

    Object counts(Req r) {
        long me = id(r.me());
        Row out = new Row();
        for (String read : new String[]{"all", "unread", "read"}) {
            Row c = obj("all", 0L, "chapter", 0L, "comments", 0L, "other", 0L);
            for (Row n : db.where("notifications", x -> x.l("user_id") == me)) {
                boolean isRead = n.b("is_read");
                if (read.equals("unread") && isRead || read.equals("read") && !isRead) continue;
                c.merge("all", 1L, (a, x) -> (Long) a + 1);
                c.merge(category(n), 1L, (a, x) -> (Long) a + 1);
            }
            out.put(read, c);
        }
        return data(out);
    }

    private List<Row> mine(long me, String type, Object read) {
        return db.where("notifications", n -> n.l("user_id") == me && (type == null || type.equals("all") || type.equals(category(n)))
            && (read == null || "all".equals(read) || n.b("is_read") == ("read".equals(read) || Boolean.TRUE.equals(read))));
    }

    Object notifications(Req r) {
        long me = id(r.me());
        List<Row> l = mine(me, r.q("notification_type"), r.q("read_type"));
        return db.page(r, sorted(l, comparingLong(Row::id), r.q("sort_type")), 15, n -> db.absolute(n));
    }

    Row ownNotification(Req r) {
        Row n = db.need("notifications", r.id());
        if (n.l("user_id") != id(r.me())) throw new Fail(404, "Не найдено");
        return n;
    }

    Object deleteNotification(Req r) {
        db.remove("notifications", id(ownNotification(r)));
        return ok("success");
    }

    Object readAll(Req r) {
        for (Row n : mine(id(r.me()), str(r.body().get("notification_type")), null)) n.put("is_read", true);
        return data(obj("toast", toast("silent", "Уведомления прочитаны")));
    }

    Object deleteAll(Req r) {
        Row b = r.body();
        List<Row> l = mine(id(r.me()), b.s("notification_type"), b.get("is_read"));
        l.forEach(n -> db.remove("notifications", n.id()));
        return ok("Удалено уведомлений: " + l.size());
    }

    // ---------------------------------------------------------------- folders

    Row folder(Row f, String site) {
        String color = f.s("color") == null ? "#6c7ae0" : f.s("color");
        int rgb = 0x6c7ae0;
        try { rgb = Integer.parseInt(color.substring(1, 7), 16); } catch (RuntimeException ignored) { }
        double light = ((rgb >> 16 & 255) * 0.299 + (rgb >> 8 & 255) * 0.587 + (rgb & 255) * 0.114) / 255;
        long count = db.where("bookmarks", b -> b.l("status") == f.id()
            && (site == null || db.title(b.l("media_id")) == null || site.equals(s(db.title(b.l("media_id")), "site")))).size();
        return obj("id", f.id(), "name", f.get("name"), "color", color, "textColor", light > 0.6 ? "#000000" : "#ffffff",
            "count", count, "notify", f.b("notify"), "public", f.b("public"),
            "site_ids", list(f.get("site_ids")), "order", f.n("order"));
    }

    Row ownFolder(Req r, long id) {
        Row f = db.get("folders", id);
        if (f == null || f.l("user_id") != id(r.me())) throw new Fail(404, "Папка не найдена");
        return f;
    }

    Object folders(Req r) {
        long user = lng(r.p("user"), r.myId());
        List<Row> l = db.where("folders", f -> f.l("user_id") == user && (user == r.myId() || f.b("public")));
        l.sort(comparingLong((Row f) -> f.n("order")).thenComparingLong(Row::id));
        List<Object> out = new ArrayList<>();
        for (Row f : l) out.add(folder(f, r.site));
        return data(out);
    }

    private String checkName(Req r, String name, long except) {
        if (name == null || name.isBlank()) return "Укажите название папки";
        if (name.trim().length() > 32) return "Название папки слишком длинное";
        boolean taken = db.all("folders").stream().anyMatch(f -> f.l("user_id") == id(r.me()) && f.id() != except
            && name.trim().equalsIgnoreCase(f.s("name")));
        return taken ? "Папка с таким названием уже есть" : null;
    }

    Object createFolder(Req r) {
        Row me = r.me();
        String name = str(r.body().get("name"));
        String err = checkName(r, name, -1);
        if (err != null) return err(err);
        long order = db.where("folders", f -> f.l("user_id") == me.id()).size() + 1;
        Row f = db.insert("folders", obj("user_id", me.id(), "name", name.trim(), "color", "#6c7ae0",
            "notify", true, "public", true, "site_ids", r.site == null ? arr() : arr(Long.parseLong(r.site)), "order", order));
        return data(folder(f, r.site));
    }

    Object saveFolder(Req r) {
        Row f = ownFolder(r, r.id());
        Row b = r.body();
        if (b.containsKey("name")) {
            String err = checkName(r, b.s("name"), f.id());
            if (err != null) return err(err);
            f.put("name", b.s("name").trim());
        }
        if (b.containsKey("public")) f.put("public", b.b("public"));
        if (b.containsKey("notify")) f.put("notify", b.b("notify"));
        String color = b.s("color");
        if (color != null && color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) f.put("color", color);
        return data(folder(f, r.site));
    }

    Object orderFolders(Req r) {
        List<Object> order = list(r.body().get("order"));
        List<Row> fs = new ArrayList<>();
        for (Object o : order) fs.add(ownFolder(r, lng(o, -1)));
        for (int k = 0; k < fs.size(); k++) fs.get(k).put("order", k + 1);
        return ok("Порядок папок сохранён");
    }

    Object folderNotifications(Req r) {
        for (Object o : list(r.body().get("folders"))) {
            Row m = map(o);
            ownFolder(r, m.l("id")).put("notify", m.b("notify"));
        }
        return ok("Настройки уведомлений сохранены");
    }

    Object deleteFolder(Req r) {
        Row f = ownFolder(r, r.id());
        Object moveTo = r.body().get("move_to");
        Row target = moveTo == null ? null : ownFolder(r, lng(moveTo, -1));
        if (target == f) return err("Нельзя перенести закладки в удаляемую папку");
        int moved = 0;
        for (Row b : db.where("bookmarks", x -> x.l("status") == f.id())) {
            if (target != null) {
                b.put("status", target.id());
                moved++;
            } else {
                db.remove("bookmarks", b.id());
            }
        }
        db.remove("folders", f.id());
        return ok(target == null ? "Папка удалена" : "Папка удалена, перенесено закладок: " + moved);
    }

    // ---------------------------------------------------------------- bookmarks and reading progress

    Row bookmark(Row b, long me) {
        Row ch = b.get("item_id") == null ? null : db.get("chapters", b.l("item_id"));
        Row tl = db.title(b.l("media_id"));
        Integer score = db.ratings.getOrDefault(b.l("media_id"), Map.of()).get(b.l("user_id"));
        return obj("id", b.id(), "status", b.n("status"), "progress", b.n("progress"),
            "rating", score == null ? "" : String.valueOf(score), "media_id", b.l("media_id"),
            "media", tl == null ? null : db.media(tl, me), "item", ch == null ? null : db.chapterShort(ch),
            "meta", obj("item_number", b.get("item_number") == null ? null : b.s("item_number")),
            "created_at", b.get("created_at"), "updated_at", b.get("updated_at"));
    }

    Object bookmarks(Req r) {
        long me = r.myId();
        long user = r.ql("user_id", me);
        if (user < 0) throw new Fail(401, "Unauthenticated.");
        long status = r.ql("status", 0);
        List<Row> l = db.where("bookmarks", b -> {
            Row tl = db.title(b.l("media_id"));
            Row f = db.get("folders", b.l("status"));
            return b.l("user_id") == user && tl != null && (status <= 0 || b.l("status") == status)
                && (user == me || (f != null && f.b("public")))
                && (r.site == null || r.site.equals(tl.s("site")))
                && matches(r.q("q"), tl.get("name"), tl.get("rus_name"), tl.get("eng_name"));
        });
        String by = r.q("sort_by", "updated_at");
        Comparator<Row> c = switch (by) {
            case "name", "rus_name" -> comparing(b -> s(db.title(b.l("media_id")), by));
            case "created_at" -> comparingLong(b -> millis(b.get("created_at")));
            case "last_chapter_at" -> comparingLong(b -> millis(db.media(db.title(b.l("media_id")), -1).get("last_item_at")));
            default -> comparingLong(b -> millis(b.get("updated_at") == null ? b.get("created_at") : b.get("updated_at")));
        };
        Row page = db.page(r, sorted(l, c.thenComparingLong(Row::id), r.q("sort_type")), 20, b -> bookmark(b, me));
        Row meta = map(page.get("meta"));
        meta.put("next_page_url", meta.get("has_next_page"));
        return page;
    }

    Object saveBookmark(Req r) {
        Row me = r.me();
        Row b = r.body();
        Row tl = db.bySlug("titles", b.s("media_slug"));
        if (tl == null) return obj("toast", toast("error", "Тайтл не найден"));
        Row bm = map(b.get("bookmark"));
        Row meta = map(b.get("meta"));
        if (bm == null) return obj("toast", toast("error", "Нет данных закладки"));
        Row f = db.get("folders", bm.l("status"));
        if (f == null || f.l("user_id") != me.id()) return obj("toast", toast("error", "Папка не найдена"));
        Row ch = null;
        if (bm.get("item_id") != null) {
            ch = db.get("chapters", bm.l("item_id"));
            if (ch == null || ch.l("media_id") != tl.id()) return obj("toast", toast("error", "Глава не найдена"));
        }
        Row row = db.all("bookmarks").stream()
            .filter(x -> x.l("user_id") == me.id() && x.l("media_id") == tl.id()).findFirst().orElse(null);
        if (row == null) {
            row = db.insert("bookmarks", obj("user_id", me.id(), "media_id", tl.id(), "status", f.id(), "item_id", null,
                "progress", 0, "item_number", null, "created_at", now(), "updated_at", now()));
        }
        row.put("status", f.id());
        row.put("updated_at", now());
        if (ch != null) {
            row.put("item_id", ch.id());
            row.put("progress", bm.n("progress"));
            Object num = meta == null ? null : meta.get("item_number");
            row.put("item_number", num != null ? lng(num, 0) : db.chapterShort(ch).get("item_number"));
        }
        return data(bookmark(row, me.id()));
    }

    Object deleteBookmark(Req r) {
        Row b = db.need("bookmarks", r.id());
        if (b.l("user_id") != id(r.me())) throw new Fail(404, "Закладка не найдена");
        db.remove("bookmarks", b.id());
        return ok("Закладка удалена");
    }

    Object titleBookmark(Req r) {
        long me = id(r.me());
        Row tl = db.bySlug("titles", r.p("slug"));
        if (tl == null) throw new Fail(404, "Тайтл не найден");
        for (Row b : db.all("bookmarks")) {
            if (b.l("user_id") == me && b.l("media_id") == tl.id()) return data(bookmark(b, me));
        }
        return data(obj());
    }

    // ---------------------------------------------------------------- uploads

    Object upload(Req r) {
        r.me();
        byte[] file = null;
        String original = "image";
        String ct = r.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi >= 0) {
            String boundary = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) original = head.substring(fn + 10, head.indexOf('"', fn + 10));
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                break;
            }
        } else if (r.body.length > 0) {
            file = r.body;
        }
        if (file == null || file.length == 0) return data(obj("content", arr("Файл пуст")));
        String ext = file.length > 3 && (file[0] & 255) == 0x89 && file[1] == 'P' ? "png"
            : file.length > 2 && (file[0] & 255) == 0xFF && (file[1] & 255) == 0xD8 ? "jpg"
            : file.length > 3 && file[0] == 'G' && file[1] == 'I' && file[2] == 'F' ? "gif"
            : file.length > 11 && new String(file, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP") ? "webp" : null;
        if (ext == null) return data(obj("content", arr("Файл должен быть изображением (png, jpg, gif, webp)")));
        int w = 0, h = 0;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
            if (img != null) { w = img.getWidth(); h = img.getHeight(); }
        } catch (Exception ignored) { }
        String kind = r.p("kind") == null ? "tmp" : r.p("kind").replaceAll("[^A-Za-z0-9_-]", "");
        String filename = db.random(12) + "." + ext;
        Row meta = obj("filename", filename, "name", filename, "original_name", original, "extension", ext,
            "url", db.base + "/uploads/" + kind + "/" + filename, "width", w, "height", h);
        Row stored = new Row(meta);
        stored.put("bytes", file);
        db.uploads.put(filename, stored);
        return data(meta);
    }

    Object uploaded(Req r) {
        String name = r.seg.get(r.seg.size() - 1);
        Row u = db.uploads.get(name);
        if (u == null) throw new Fail(404, "Файл не найден");
        String ext = u.s("extension");
        return Res.bytes("image/" + (ext.equals("jpg") ? "jpeg" : ext), (byte[]) u.get("bytes"));
    }
}
