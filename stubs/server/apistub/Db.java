// Db: the in-memory data of the stand-in API server (stubs/server/apistub), a replacement of the
// app's API server for local runs and tests, written from the app's own callers. It holds the
// tables loaded from seed.json, the state that requests change (tokens, votes, uploads...), and
// the helpers that turn rows into the JSON shapes that the app's parsers read.
package apistub;

import static apistub.Json.*;
import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingLong;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

final class Db {
    final String base;
    final Row seed;
    final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, Long> nextId = new HashMap<>();
    /** Votes: "kind:id" to (user id to vote). */
    final Map<String, Map<Long, Integer>> votes = new HashMap<>();
    /** Title ratings: title id to (user id to score). */
    final Map<Long, Map<Long, Integer>> ratings = new HashMap<>();
    /** Chapter likes: chapter id to the ids of users who liked it. */
    final Map<Long, List<Long>> likes = new HashMap<>();
    /** Title reads: title id to the times a chapter of it was opened. */
    final Map<Long, List<Long>> reads = new HashMap<>();
    /** Subscriptions ("type:id:user") set by the subscribe route. */
    final Map<String, Boolean> subs = new HashMap<>();
    final Map<String, Row> tokens = new HashMap<>();
    final Map<String, Row> refresh = new HashMap<>();
    final Map<String, Row> codes = new HashMap<>();
    final Map<String, Row> uploads = new HashMap<>();
    /** Page images served by each image server (/srv/{server}/img/page/...): server id to count. */
    final Map<String, Integer> serverHits = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<Long, Row> settings = new HashMap<>();
    final Map<Long, List<Object>> contentFilters = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    static final String[] TABLES = {"users", "teams", "people", "titles", "branches", "chapters", "collections",
        "reviews", "comments", "notifications", "faq_categories", "faq_articles", "folders", "bookmarks",
        "friendships", "ignores", "bans", "favorites", "similar", "reports"};

    Db(Row seed, String base) {
        this.seed = seed;
        this.base = base;
        for (String name : TABLES) {
            List<Row> rows = new ArrayList<>();
            for (Object o : list(seed.get(name))) rows.add(map(parse(write(o))));
            tables.put(name, rows);
            nextId.put(name, rows.stream().mapToLong(r -> r.n("id")).max().orElse(0) + 1);
        }
        for (Row r : tables.get("titles")) {
            for (Object o : list(r.get("user_ratings"))) {
                Row m = map(o);
                rate(r.n("id"), m.n("user_id"), (int) m.n("score"));
            }
        }
        for (Row c : tables.get("chapters")) {
            List<Long> l = new ArrayList<>();
            for (Object o : list(c.get("liked_by"))) l.add(lng(o, 0));
            likes.put(c.id(), l);
        }
        for (Object o : list(seed.get("votes"))) {
            Row v = map(o);
            vote(v.s("kind"), v.n("id"), v.n("user_id"), (int) v.n("vote"));
        }
    }

    // ---------------------------------------------------------------- tables

    List<Row> all(String table) { return tables.get(table); }

    List<Row> where(String table, Predicate<Row> p) {
        return tables.get(table).stream().filter(p).collect(Collectors.toList());
    }

    Row get(String table, long id) {
        for (Row r : tables.get(table)) if (r.id() == id) return r;
        return null;
    }

    Row need(String table, long id) {
        Row r = get(table, id);
        if (r == null) throw new ApiServer.Fail(404, "Не найдено");
        return r;
    }

    Row insert(String table, Row row) {
        long id = nextId.merge(table, 1L, Long::sum) - 1;
        Row r = new Row();
        r.put("id", id);
        r.putAll(row);
        r.put("id", id);
        tables.get(table).add(r);
        return r;
    }

    boolean remove(String table, long id) { return tables.get(table).removeIf(r -> r.id() == id); }

    static long id(Row r) { return r == null ? -1 : r.l("id"); }

    static long l(Row r, String k) { return lng(r.get(k), -1); }

    static String s(Row r, String k) { return str(r.get(k)); }

    /** Finds a row by slug, numeric id or "id--slug". */
    Row bySlug(String table, String key) {
        if (key == null) return null;
        String digits = key.matches("\\d+(--.*)?") ? key.replaceAll("--.*$", "") : null;
        for (Row r : tables.get(table)) {
            if (key.equals(r.s("slug")) || String.valueOf(r.id()).equals(digits)) return r;
        }
        return null;
    }

    Row user(long id) { return get("users", id); }

    Row userByToken(String token) {
        Row tk = token == null ? null : tokens.get(token);
        if (tk == null || tk.n("expires") < System.currentTimeMillis()) return null;
        return user(tk.l("user_id"));
    }

    String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- time

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String now() { return iso(System.currentTimeMillis()); }

    static long millis(Object isoText) {
        if (isoText == null) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(isoText.toString()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The plain "yyyy-MM-dd HH:mm:ss" form that a few parsers read. */
    static String plain(Object isoText) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis(isoText)));
    }

    // ---------------------------------------------------------------- envelopes

    static Row toast(String type, String message) { return obj("type", type, "message", message); }

    static Row error(String message) {
        return obj("message", message, "toast", toast("error", message));
    }

    static Row data(Object d) { return obj("data", d); }

    /** {"data":{"toast":{...}}}: how most write routes report an outcome. */
    static Row err(String message) { return data(obj("toast", toast("error", message))); }

    static Row ok(String message) { return data(obj("toast", toast("success", message))); }

    /** One page of rows with the "links" and "meta" keys that the app's parsers read; f renders a row. */
    <T> Row page(ApiServer.Req r, List<T> rows, int defPer, Function<? super T, ?> f) {
        int per = r.q("disable_pagination") != null ? Math.max(1, rows.size())
            : (int) Math.max(1, Math.min(100, r.ql("limit", r.ql("per_page", defPer))));
        int page = r.page(), total = rows.size(), last = Math.max(1, (total + per - 1) / per);
        int from = Math.min(total, (page - 1) * per), to = Math.min(total, from + per);
        boolean next = to < total;
        String path = base + "/api/" + String.join("/", r.seg) + "?page=";
        Row m = obj("current_page", page, "from", from + 1, "to", to, "last_page", last,
            "per_page", per, "total", total, "items_count", total, "has_next_page", next);
        Row links = obj("first", path + 1, "last", path + last,
            "prev", page > 1 ? path + (page - 1) : null, "next", next ? path + (page + 1) : null);
        return obj("data", rows.subList(from, to).stream().map(f).collect(Collectors.toList()), "links", links, "meta", m);
    }

    Row page(ApiServer.Req r, List<?> rows, int defPer) { return page(r, rows, defPer, x -> x); }

    static <T> List<T> sorted(List<T> l, Comparator<T> c, String sortType) {
        List<T> out = new ArrayList<>(l);
        out.sort("asc".equalsIgnoreCase(sortType) ? c : c.reversed());
        return out;
    }

    static boolean matches(String q, Object... fields) {
        if (q == null || q.isBlank()) return true;
        String n = q.toLowerCase(Locale.ROOT).trim();
        for (Object f : fields) if (f != null && str(f).toLowerCase(Locale.ROOT).contains(n)) return true;
        return false;
    }

    // ---------------------------------------------------------------- votes and ratings

    static String kind(String k) {
        String s = k.toLowerCase(Locale.ROOT);
        if (s.endsWith("ies")) return s.substring(0, s.length() - 3) + "y";
        if (s.endsWith("ches")) return s.substring(0, s.length() - 2);
        return s.endsWith("s") && !s.equals("similar") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Sets a vote: a positive value is an up vote, 0 or a negative value a down vote (the app
     * sends both forms). The same vote again takes it back. Returns the stored vote or null.
     */
    Integer vote(String kind, long id, long user, int v) {
        Map<Long, Integer> m = votes.computeIfAbsent(kind(kind) + ":" + id, x -> new HashMap<>());
        int nv = Integer.signum(v);
        Integer old = m.get(user);
        if (old != null && old == nv) {
            m.remove(user);
            return null;
        }
        m.put(user, nv);
        return nv;
    }

    Row votesOf(String kind, long id, long me) {
        Map<Long, Integer> m = votes.getOrDefault(kind(kind) + ":" + id, Map.of());
        long up = m.values().stream().filter(x -> x > 0).count();
        return obj("up", up, "down", m.size() - up, "user", m.get(me));
    }

    void rate(long title, long user, int score) {
        Map<Long, Integer> m = ratings.computeIfAbsent(title, x -> new HashMap<>());
        if (score <= 0) m.remove(user); else m.put(user, Math.min(10, score));
    }

    Row rating(Row title, long me) {
        double avg = dbl(title.get("rating_avg"), 0);
        long n = title.n("rating_votes");
        Map<Long, Integer> m = ratings.getOrDefault(title.id(), Map.of());
        double sum = avg * n + m.values().stream().mapToInt(Integer::intValue).sum();
        long votesCount = n + m.size();
        double a = votesCount == 0 ? 0 : sum / votesCount;
        return obj("average", String.format(Locale.ROOT, "%.2f", a), "averageFormated", String.format(Locale.ROOT, "%.1f", a),
            "votes", votesCount, "votesFormated", shortNum(votesCount), "user", m.get(me));
    }

    static String shortNum(long n) {
        if (n >= 1_000_000) return String.format(Locale.ROOT, "%.1fM", n / 1e6);
        if (n >= 1_000) return String.format(Locale.ROOT, "%.1fK", n / 1e3);
        return String.valueOf(n);
    }

    /** Views of a title in a time window ("day", "week", "month", "year", else all time). */
    long views(Row title, String time) {
        long days = time == null ? 0 : switch (time) {
            case "day" -> 1; case "week" -> 7; case "month" -> 30; case "year" -> 365; default -> 0;
        };
        long seedViews = title.n("views");
        long now = System.currentTimeMillis();
        long recent = reads.getOrDefault(title.id(), List.of()).stream()
            .filter(x -> days == 0 || x > now - days * 86_400_000L).count();
        return (days == 0 ? seedViews : seedViews * days / 365) + recent;
    }

    // ---------------------------------------------------------------- constants

    Row constant(String group, Object id) {
        for (Object o : list(map(seed.get("constants")).get(group))) {
            Row m = map(o);
            if (m.s("id").equals(str(id))) return m;
        }
        return null;
    }

    /** {id, label} of a constant, e.g. a title's type or status. */
    Row label(String group, Object id) {
        Row c = constant(group, id);
        if (c == null) return obj("id", id == null ? 0 : id, "label", "");
        Object label = c.containsKey("label") ? c.get("label") : c.get("name");
        return obj("id", c.get("id"), "label", label);
    }

    List<Object> named(String group, Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : list(ids)) {
            Row c = constant(group, id);
            if (c != null) out.add(obj("id", c.get("id"), "name", c.containsKey("name") ? c.get("name") : c.get("label")));
        }
        return out;
    }

    // ---------------------------------------------------------------- renderers

    String img(String kind, long id) { return base + "/img/" + kind + "/" + id + ".png"; }

    Row avatar(Row u) {
        Object a = u.get("avatar");
        if (a instanceof String) return obj("filename", a, "url", base + "/uploads/" + a);
        return obj("filename", u.id() + ".png", "url", img("avatar", u.id()));
    }

    Row userShort(Row u) {
        if (u == null) return obj("id", 0, "username", "deleted", "avatar", obj("url", img("avatar", 0)));
        return obj("id", u.id(), "username", u.get("username"), "avatar", avatar(u), "last_online_at", u.get("last_online_at"));
    }

    long totalPoints(Row u) {
        return u.n("points") + 2L * where("comments", c -> c.l("user_id") == u.id()).size();
    }

    /** Level and place of a user; points come from the seed plus 2 for each comment written. */
    Row points(Row u) {
        long total = totalPoints(u);
        long place = 1 + all("users").stream().filter(x -> totalPoints(x) > total).count();
        int level = (int) (total / 100) + 1;
        return obj("level", level, "max_level_points", level * 100, "current_level_points", total % 100,
            "top", String.valueOf(place), "total_points", String.valueOf(total));
    }

    Row team(Row tm) {
        return obj("id", tm.id(), "slug", tm.get("slug"), "slug_url", tm.get("slug"), "name", tm.get("name"),
            "cover", obj("default", img("team", tm.id()), "thumbnail", img("team", tm.id())),
            "website", tm.get("website"), "vk", tm.get("vk"), "discord", tm.get("discord"));
    }

    List<Object> teams(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(ids)) {
            Row tm = get("teams", lng(o, -1));
            if (tm != null) out.add(team(tm));
        }
        return out;
    }

    Row person(Row p) {
        return obj("id", p.id(), "slug", p.get("slug"), "slug_url", p.get("slug"), "name", p.get("name"),
            "rus_name", p.get("rus_name"), "alt_name", p.get("alt_name"), "model", p.get("type"),
            "cover", obj("default", img("person", p.id())));
    }

    List<Object> persons(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(ids)) {
            Row p = get("people", lng(o, -1));
            if (p != null) out.add(person(p));
        }
        return out;
    }

    List<Row> chaptersOf(long title) {
        List<Row> l = where("chapters", c -> c.l("media_id") == title);
        l.sort(comparingDouble((Row c) -> dbl(c.get("volume"), 0))
            .thenComparingDouble(c -> dbl(c.get("number"), 0)));
        return l;
    }

    /** Chapters of a title counted once even when several branches have them. */
    long chapterCount(long title) {
        return chaptersOf(title).stream().map(c -> dbl(c.get("volume"), 0) + "/" + dbl(c.get("number"), 0)).distinct().count();
    }

    Row lastChapter(long title) {
        return chaptersOf(title).stream().max(comparingLong(c -> millis(c.get("created_at")))).orElse(null);
    }

    /** The short chapter object (id, volume, number, name, branch_id, item_number). */
    Row chapterShort(Row c) {
        List<Row> same = chaptersOf(c.l("media_id"));
        same.removeIf(x -> x.l("branch_id") != c.l("branch_id"));
        return obj("id", c.id(), "volume", c.s("volume"), "number", c.s("number"), "name", c.s("name") == null ? "" : c.s("name"),
            "branch_id", c.get("branch_id") == null ? null : c.s("branch_id"), "item_number", same.indexOf(c) + 1,
            "created_at", c.get("created_at"));
    }

    /** The title object used in lists: names, cover, type, status, rating and counters. */
    Row media(Row tl, long me) {
        long id = tl.id();
        Row last = lastChapter(id);
        Row m = obj("id", id, "name", tl.get("name"), "rus_name", tl.get("rus_name"),
            "eng_name", tl.get("eng_name"), "slug", tl.get("slug"), "slug_url", tl.get("slug"),
            "model", tl.get("model"), "site", tl.s("site"),
            "cover", obj("filename", id + ".png", "default", img("cover", id), "thumbnail", img("cover", id)),
            "type", label("types", tl.get("type_id")), "status", label("status", tl.get("status_id")),
            "ageRestriction", label("ageRestriction", tl.get("age_id")),
            "rating", rating(tl, me), "releaseDate", tl.s("year"), "releaseDateString", tl.s("year"),
            "views", obj("total", views(tl, null), "short", shortNum(views(tl, null))),
            "items_count", obj("uploaded", chapterCount(id), "total", chapterCount(id)),
            "last_item_at", last == null ? tl.get("created_at") : last.get("created_at"),
            "created_at", tl.get("created_at"));
        m.put("metadata", obj("close_comments", tl.n("close_comments"), "count", chapterCount(id),
            "last_item", last == null ? null : chapterShort(last)));
        return m;
    }

    Row title(long id) { return get("titles", id); }

    /** The object a comment, bookmark or collection points at, by its type name. */
    Row related(String type, long id, long me) {
        String k = kind(type == null ? "" : type);
        switch (k) {
            case "manga": case "media": case "anime": case "ranobe": case "novel": case "title": {
                Row tl = title(id);
                return tl == null ? null : media(tl, me);
            }
            case "chapter": {
                Row c = get("chapters", id);
                if (c == null) return null;
                Row m = chapterShort(c);
                Row tl = title(c.l("media_id"));
                m.put("media", tl == null ? null : media(tl, me));
                return m;
            }
            case "collection": {
                Row c = get("collections", id);
                return c == null ? null : obj("id", id, "name", c.get("name"), "site_id", c.s("site_id"));
            }
            case "review": {
                Row r = get("reviews", id);
                return r == null ? null : obj("id", id, "title", r.get("title"), "site_id", r.s("site_id"));
            }
            case "branch":
                return get("branches", id);
            case "team": {
                Row tm = get("teams", id);
                return tm == null ? null : team(tm);
            }
            case "user": {
                Row u = user(id);
                return u == null ? null : userShort(u);
            }
            default: {
                Row p = get("people", id);
                return p == null ? null : person(p);
            }
        }
    }

    /** A copy of a seed value whose server paths ("/img/...", "/uploads/...", "/app/...") get this server's address. */
    Object absolute(Object v) {
        if (v instanceof String && ((String) v).matches("/(img|uploads|app)/.*")) return base + v;
        if (v instanceof Map) {
            Row m = new Row();
            map(v).forEach((k, x) -> m.put(k, absolute(x)));
            return m;
        }
        if (v instanceof List) return list(v).stream().map(this::absolute).collect(Collectors.toList());
        return v;
    }

    // ---------------------------------------------------------------- images

    /** A solid-colour PNG of the given hue (0..1), cached by key. */
    byte[] png(String key, double hue, int w, int h) {
        return images.computeIfAbsent(key + ":" + w + "x" + h, k -> {
            float fh = (float) (hue - Math.floor(hue));
            BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.getHSBColor(fh, 0.65f, 0.85f).getRGB();
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) bi.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(bi, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** The hue of a chapter page: consecutive pages are about 60 degrees apart, chapters shift it. */
    static double pageHue(long chapter, long page) { return chapter * 0.618034 + page * 0.17; }
}
