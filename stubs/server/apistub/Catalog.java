// Catalog: routes of the stand-in API server (stubs/server/apistub) for titles, chapters, pages,
// images, constants, home, top views, people, teams, FAQ and the app version. The server replaces
// the app's API server for local runs and tests and was written from the app's own callers
// (ContentRoute, MediaRoute, MangaRoute, ConstantsRoute, TeamRoute, PostRoute, AppManager).
package apistub;

import static apistub.Db.*;
import static apistub.Json.*;
import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingLong;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Req;
import apistub.ApiServer.Res;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {
    static final String[] MODELS = {"manga", "ranobe", "novel", "anime", "media"};
    static final String[] PERSON_TYPES = {"people", "publisher", "franchise", "character"};
    private final Db db;

    Catalog(ApiServer s, Db db) {
        this.db = db;
        s.on("GET", "/", this::home);
        s.on("GET", "/media/top-views", this::topViews);
        s.on("GET", "/app/version", this::version);
        s.on("GET", "/app/download/{file}", this::download);
        s.on("GET", "/constants", this::constants);
        s.on("GET", "/reports/types", this::reportTypes);
        s.on("GET", "/faq/category", r -> data(db.all("faq_categories").stream().map(this::category).toList()));
        s.on("GET", "/faq/articles", this::articles);
        s.on("GET", "/faq/articles/{id}", r -> data(article(faqArticle(r.p("id")), r.myId(), false)));
        s.on("GET", "/branches/{id}", this::branches);
        s.on("POST", "/chapters/{id}/like", this::like);
        for (String m : MODELS) {
            s.on("GET", "/" + m, r -> catalog(r, m));
            s.on("GET", "/" + m + "/{slug}", this::details);
            s.on("GET", "/" + m + "/{slug}/chapters", this::chapters);
            s.on("GET", "/" + m + "/{slug}/chapter", this::pages);
            s.on("GET", "/" + m + "/{slug}/stats", this::stats);
            s.on("GET", "/" + m + "/{slug}/similar", r -> similar(r, false));
            s.on("GET", "/" + m + "/{slug}/relations", r -> similar(r, true));
        }
        for (String p : PERSON_TYPES) {
            s.on("GET", "/" + p, r -> people(r, p));
            s.on("GET", "/" + p + "/{id}", r -> personPage(r, p));
        }
        s.on("GET", "/teams", this::teamsPage);
        s.on("GET", "/teams/{id}", this::teamPage);
        s.on("GET", "/teams/{id}/chapters", this::teamChapters);
        s.on("GET", "/teams/{id}/users", this::teamUsers);
        s.on("GET", "/img/{kind}/{name}", this::image);
        s.on("GET", "/img/page/{chapter}/{name}", this::pageImage);
        s.on("GET", "/srv/{server}/img/page/{chapter}/{name}", this::serverPageImage);
    }

    Row titleOr404(Req r) {
        Row tl = db.bySlug("titles", r.p("slug"));
        if (tl == null) throw new Fail(404, "Тайтл не найден");
        return tl;
    }

    // ---------------------------------------------------------------- catalog and search

    private static boolean modelMatches(String model, Row tl) {
        String m = tl.s("model");
        return model.equals("media") || model.equals(m) || (model.equals("novel") && "ranobe".equals(m));
    }

    private static boolean anyOf(List<String> wanted, Object value) {
        return wanted.isEmpty() || wanted.contains(str(value));
    }

    private static boolean hasAll(List<String> wanted, Object ids) {
        List<String> have = list(ids).stream().map(Json::str).toList();
        return have.containsAll(wanted);
    }

    private static boolean hasNone(List<String> unwanted, Object ids) {
        return list(ids).stream().map(Json::str).noneMatch(unwanted::contains);
    }

    private static boolean range(Req r, String key, double v) {
        String min = r.q(key + "_min"), max = r.q(key + "_max");
        return (min == null || min.isEmpty() || v >= dbl(min, v)) && (max == null || max.isEmpty() || v <= dbl(max, v));
    }

    /** A person page's titles: target_model (people, character, publisher, franchise) and target_id name whose works. */
    boolean isWorkOf(Req r, Row tl) {
        String model = r.q("target_model");
        long id = r.ql("target_id", -1);
        if (model == null || model.isEmpty() || id < 0) return true;
        String key = switch (model) { case "publisher" -> "publisher_ids"; case "franchise" -> "franchise_ids"; case "character" -> "character_ids"; default -> "author_ids"; };
        return list(tl.get(key)).stream().anyMatch(x -> lng(x, -1) == id)
            || model.equals("people") && list(tl.get("artist_ids")).stream().anyMatch(x -> lng(x, -1) == id);
    }

    List<Row> filterTitles(Req r, String model) {
        long me = r.myId();
        List<String> sites = r.qs("site_id");
        List<Long> folders = r.qs("bookmarks").stream().map(x -> lng(x, -1)).toList();
        List<Row> out = new ArrayList<>();
        for (Row tl : db.all("titles")) {
            long id = tl.id();
            Row rating = db.rating(tl, me);
            boolean ok = modelMatches(model, tl) && isWorkOf(r, tl) && anyOf(sites, tl.get("site"))
                && matches(r.q("q"), tl.get("name"), tl.get("rus_name"), tl.get("eng_name"), tl.get("other_names"), tl.get("slug"))
                && hasAll(r.qs("genres"), tl.get("genre_ids")) && hasNone(r.qs("genres_exclude"), tl.get("genre_ids"))
                && hasAll(r.qs("tags"), tl.get("tag_ids")) && hasNone(r.qs("tags_exclude"), tl.get("tag_ids"))
                && anyOf(r.qs("types"), tl.get("type_id")) && !r.qs("types_exclude").contains(tl.s("type_id"))
                && anyOf(r.qs("status"), tl.get("status_id")) && !r.qs("status_exclude").contains(tl.s("status_id"))
                && anyOf(r.qs("scanlate_status"), tl.get("scanlate_status_id"))
                && anyOf(r.qs("caution"), tl.get("age_id"))
                && (r.qs("format").isEmpty() || list(tl.get("format_ids")).stream().map(Json::str).anyMatch(r.qs("format")::contains))
                && hasNone(r.qs("format_exclude"), tl.get("format_ids"))
                && range(r, "chap_count", db.chapterCount(id)) && range(r, "year", dbl(tl.get("year"), 0))
                && range(r, "rating", dbl(rating.get("average"), 0)) && range(r, "rate", dbl(rating.get("votes"), 0))
                && (folders.isEmpty() || db.all("bookmarks").stream().anyMatch(b -> b.l("user_id") == me
                    && b.l("media_id") == id && folders.contains(b.l("status"))));
            if (ok) out.add(tl);
        }
        String sortBy = r.q("sort_by", "rate_avg");
        Comparator<Row> c = switch (sortBy) {
            case "name", "eng_name" -> comparing(x -> s(x, sortBy.equals("name") ? "name" : "eng_name"));
            case "rus_name" -> comparing(x -> x.s("rus_name"));
            case "views" -> comparingLong(x -> db.views(x, null));
            case "chap_count" -> comparingLong(x -> db.chapterCount(x.id()));
            case "releaseDate", "year" -> comparingDouble(x -> dbl(x.get("year"), 0));
            case "created_at" -> comparingLong(x -> millis(x.get("created_at")));
            case "last_chapter_at" -> comparingLong(x -> millis(db.media(x, -1).get("last_item_at")));
            case "rate" -> comparingLong(x -> lng(db.rating(x, -1).get("votes"), 0));
            default -> comparingDouble(x -> dbl(db.rating(x, -1).get("average"), 0));
        };
        return sorted(out, c.thenComparingLong(Row::id), r.q("sort_type"));
    }

    Object catalog(Req r, String model) {
        long me = r.myId();
        return db.page(r, filterTitles(r, model), 20, tl -> {
            Row m = db.media(tl, me), b = bookmarkOf(me, tl.id());
            m.put("userBookmark", b == null ? null : obj("id", b.id(), "status", b.get("status")));
            return m;
        });
    }

    Row bookmarkOf(long me, long title) {
        for (Row b : db.all("bookmarks")) {
            if (b.l("user_id") == me && b.l("media_id") == title) return b;
        }
        return null;
    }

    // ---------------------------------------------------------------- one title

    Object details(Req r) {
        Row tl = titleOr404(r);
        long me = r.myId();
        Row m = db.media(tl, me);
        m.put("otherNames", list(tl.get("other_names")));
        m.put("summary", tl.get("summary"));
        m.put("background", obj("filename", tl.id() + ".png", "url", db.img("background", tl.id())));
        m.put("close_view", tl.n("close_view"));
        m.put("moderated", obj("id", 1, "label", "Проверено"));
        m.put("type_id", tl.get("type_id"));
        m.put("genres", db.named("genres", tl.get("genre_ids")));
        m.put("tags", db.named("tags", tl.get("tag_ids")));
        m.put("authors", db.persons(tl.get("author_ids")));
        m.put("artists", db.persons(tl.get("artist_ids")));
        m.put("publisher", db.persons(tl.get("publisher_ids")));
        m.put("franchise", db.persons(tl.get("franchise_ids")));
        List<Object> teamIds = new ArrayList<>();
        for (Row b : db.where("branches", b -> b.l("media_id") == tl.id())) {
            for (Object o : list(b.get("team_ids"))) if (!teamIds.contains(o)) teamIds.add(o);
        }
        m.put("teams", db.teams(teamIds));
        m.put("scanlateStatus", db.label("scanlateStatus", tl.get("scanlate_status_id")));
        List<Object> formats = list(tl.get("format_ids"));
        m.put("format", formats.isEmpty() ? null : db.label("format", formats.get(0)));
        m.put("formats", db.named("format", formats));
        m.put("chap_count", db.chapterCount(tl.id()));
        m.put("episodes_count", db.chapterCount(tl.id()));
        m.put("userRating", ((Map<?, ?>) m.get("rating")).get("user"));
        return data(m);
    }

    Object stats(Req r) {
        Row tl = titleOr404(r);
        Map<Long, Integer> users = db.ratings.getOrDefault(tl.id(), Map.of());
        long[] counts = new long[11];
        long seedVotes = tl.n("rating_votes");
        double avg = dbl(tl.get("rating_avg"), 0), weights = 0;
        for (int k = 1; k <= 10; k++) weights += Math.max(0, 2.5 - Math.abs(k - avg));
        long spread = 0;
        for (int k = 10; k >= 1; k--) {
            counts[k] = Math.round(seedVotes * Math.max(0, 2.5 - Math.abs(k - avg)) / Math.max(weights, 1e-9));
            spread += counts[k];
        }
        counts[(int) Math.max(1, Math.min(10, Math.round(avg)))] += seedVotes - spread;
        users.values().forEach(v -> counts[v]++);
        long total = seedVotes + users.size();
        List<Object> rs = new ArrayList<>();
        for (int k = 10; k >= 1; k--) rs.add(obj("label", String.valueOf(k), "value", counts[k], "percent", pct(counts[k], total)));
        Map<String, Long> byFolder = new LinkedHashMap<>();
        List<Row> bms = db.where("bookmarks", b -> b.l("media_id") == tl.id());
        for (Row b : bms) {
            Row f = db.get("folders", b.l("status"));
            byFolder.merge(f == null ? "Другое" : f.s("name"), 1L, Long::sum);
        }
        List<Object> bs = new ArrayList<>();
        byFolder.forEach((k, v) -> bs.add(obj("label", k, "value", v, "percent", pct(v, bms.size()))));
        return data(obj("rating", obj("count", total, "stats", rs), "bookmarks", obj("count", bms.size(), "stats", bs)));
    }

    static String pct(long part, long total) { return total == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / total)); }

    Object similar(Req r, boolean relations) {
        Row tl = titleOr404(r);
        long me = r.myId();
        List<Object> out = new ArrayList<>();
        if (relations) {
            for (Object o : list(tl.get("relations"))) {
                Row rel = map(o);
                Row other = db.title(rel.l("media_id"));
                if (other == null) continue;
                out.add(obj("id", null, "media", db.media(other, me),
                    "related_type", obj("id", rel.get("type"), "label", rel.get("label"))));
            }
        } else {
            for (Row s : db.where("similar", x -> x.l("media_id") == tl.id())) {
                Row other = db.title(s.l("similar_id"));
                if (other == null) continue;
                out.add(obj("id", String.valueOf(s.id()), "media", db.media(other, me), "similar", s.get("label"),
                    "votes", db.votesOf("similar", s.id(), me)));
            }
        }
        return data(out);
    }

    // ---------------------------------------------------------------- chapters and pages

    Object branches(Req r) {
        long title = r.id();
        List<Object> out = new ArrayList<>();
        for (Row b : db.where("branches", x -> x.l("media_id") == title)) {
            boolean notify = db.subs.getOrDefault("branch:" + b.id() + ":" + r.myId(), b.b("notify"));
            out.add(obj("id", b.id(), "media_id", title, "name", b.get("name"), "notify", notify,
                "teams", db.teams(b.get("team_ids"))));
        }
        return data(out);
    }

    List<Object> branchTeams(Row chapter) {
        Row b = db.get("branches", chapter.l("branch_id"));
        return b == null ? new ArrayList<>() : db.teams(b.get("team_ids"));
    }

    Object chapters(Req r) {
        Row tl = titleOr404(r);
        Map<String, Row> groups = new LinkedHashMap<>();
        for (Row c : db.chaptersOf(tl.id())) {
            String key = dbl(c.get("volume"), 0) + "/" + dbl(c.get("number"), 0);
            Row g = groups.computeIfAbsent(key, k -> obj("id", c.id(), "volume", c.s("volume"),
                "number", c.s("number"), "name", c.s("name") == null ? "" : c.s("name"), "item_number", 0, "branches", new ArrayList<>()));
            Row u = db.user(c.l("user_id"));
            list(g.get("branches")).add(obj("id", c.id(), "branch_id", c.get("branch_id"), "created_at", c.get("created_at"),
                "teams", branchTeams(c), "user", u == null ? null : obj("id", u.id(), "username", u.get("username"))));
        }
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (Row g : groups.values()) {
            g.put("item_number", ++n);
            g.put("branches_count", list(g.get("branches")).size());
            out.add(g);
        }
        return data(out);
    }

    Object pages(Req r) {
        Row tl = titleOr404(r);
        String branch = r.q("branch_id");
        Row ch = null;
        for (Row c : db.chaptersOf(tl.id())) {
            if (dbl(c.get("number"), -1) == dbl(r.q("number"), -2) && dbl(c.get("volume"), -1) == dbl(r.q("volume"), -2)
                && (branch == null || branch.isEmpty() || branch.equals(c.s("branch_id")))) {
                ch = c;
                break;
            }
        }
        if (ch == null) throw new Fail(404, "Глава не найдена");
        long id = ch.id();
        List<Object> pages = new ArrayList<>();
        for (int k = 1; k <= ch.n("pages"); k++) {
            String url = "/img/page/" + id + "/" + k + ".png";
            pages.add(obj("id", id * 1000 + k, "slug", k, "url", url, "image", url, "width", 400, "height", 600));
        }
        db.reads.computeIfAbsent(tl.id(), x -> new ArrayList<>()).add(System.currentTimeMillis());
        Row m = db.chapterShort(ch);
        m.put("pages", pages);
        m.put("teams", branchTeams(ch));
        m.put("likes_count", db.likes.getOrDefault(id, List.of()).size());
        m.put("is_liked", db.likes.getOrDefault(id, List.of()).contains(r.myId()));
        if (ch.get("content") != null) m.put("content", ch.get("content"));
        return data(m);
    }

    Object like(Req r) {
        long me = lng(r.me().get("id"), -1);
        Row ch = db.need("chapters", r.id());
        List<Long> l = db.likes.computeIfAbsent(ch.id(), x -> new ArrayList<>());
        boolean liked = !l.remove(me);
        if (liked) l.add(me);
        return data(obj("likes_count", l.size(), "is_liked", liked,
            "toast", toast("silent", String.valueOf(l.size()))));
    }

    /** A page image from one image server: each server has its own address (/constants), the image is the same. */
    Object serverPageImage(Req r) {
        db.serverHits.merge(r.p("server"), 1, Integer::sum);
        return pageImage(r);
    }

    Object pageImage(Req r) {
        Row ch = db.need("chapters", lng(r.p("chapter"), -1));
        long n = lng(r.p("name").replace(".png", ""), -1);
        if (n < 1 || n > ch.n("pages")) throw new Fail(404, "Нет такой страницы");
        return Res.bytes("image/png", db.png("page-" + ch.id() + "-" + n, pageHue(ch.id(), n), 400, 600));
    }

    Object image(Req r) {
        String kind = r.p("kind");
        long id = lng(r.p("name").replace(".png", ""), -1);
        if (!Set.of("cover", "background", "avatar", "team", "person").contains(kind) || id < 0) throw new Fail(404, "Не найдено");
        boolean wide = kind.equals("background");
        double hue = id * 0.37 + kind.length() * 0.11;
        return Res.bytes("image/png", db.png(kind + "-" + id, hue, wide ? 600 : 200, wide ? 200 : 300));
    }

    // ---------------------------------------------------------------- home and top views

    List<Row> siteTitles(Req r) {
        return db.where("titles", tl -> r.site == null || r.site.equals(tl.s("site")));
    }

    Row viewStats(Req r, String time) {
        long me = r.myId();
        List<Row> titles = siteTitles(r);
        Row items = new Row();
        List<Row> newest = sorted(titles, comparingLong(x -> millis(x.get("created_at"))), "desc");
        List<Row> gaining = sorted(titles, comparingDouble(x -> db.views(x, "day") * 1.0 / Math.max(1, db.views(x, null))), "desc");
        List<Row> popular = sorted(titles, comparingLong(x -> db.views(x, time)), "desc");
        int k = 1;
        for (List<Row> l : List.of(newest, gaining, popular)) {
            List<Object> rows = new ArrayList<>();
            for (Row tl : l.subList(0, Math.min(10, l.size()))) rows.add(obj("media", db.media(tl, me), "views", db.views(tl, time)));
            items.put(String.valueOf(k++), rows);
        }
        return obj("items", items);
    }

    Object topViews(Req r) {
        String time = r.q("time");
        if (r.q("page") == null) return data(viewStats(r, time));
        List<Row> titles = siteTitles(r);
        String pop = r.q("popularity", "");
        Comparator<Row> c = switch (pop) {
            case "1" -> comparingLong(x -> millis(x.get("created_at")));
            case "2" -> comparingDouble(x -> db.views(x, "day") * 1.0 / Math.max(1, db.views(x, null)));
            default -> comparingLong(x -> db.views(x, time));
        };
        return db.page(r, sorted(titles, c, "desc"), 20, tl -> {
            Row m = db.media(tl, r.myId());
            m.put("views_" + time, db.views(tl, time));
            return m;
        });
    }

    Object home(Req r) {
        long me = r.myId();
        String time = r.q("time");
        List<Row> titles = siteTitles(r);
        List<Object> popular = new ArrayList<>(), newest = new ArrayList<>(), latest = new ArrayList<>();
        for (Row tl : sorted(titles, comparingLong(x -> db.views(x, null)), "desc")) popular.add(db.media(tl, me));
        for (Row tl : sorted(titles, comparingLong(x -> millis(x.get("created_at"))), "desc")) newest.add(db.media(tl, me));
        for (Row tl : sorted(titles, comparingLong(x -> millis(db.media(x, -1).get("last_item_at"))), "desc")) {
            List<Row> chs = sorted(db.chaptersOf(tl.id()), comparingLong(x -> millis(x.get("created_at"))), "desc");
            if (chs.isEmpty()) continue;
            Row m = db.media(tl, me);
            List<Object> items = new ArrayList<>();
            for (Row c : chs.subList(0, Math.min(3, chs.size()))) items.add(db.chapterShort(c));
            map(m.get("metadata")).put("latest_items", obj("items", items));
            latest.add(m);
        }
        List<Object> collections = new ArrayList<>();
        List<Row> cols = db.where("collections", c -> r.site == null || r.site.equals(c.s("site_id")));
        for (Row c : sorted(cols, comparingLong(x -> millis(x.get("created_at"))), "desc")) {
            collections.add(Social.collectionShort(db, c, me));
        }
        List<Object> top = new ArrayList<>();
        for (Row u : sorted(db.all("users"), comparingLong(db::totalPoints), "desc")) {
            Row m = db.userShort(u);
            m.put("points_info", db.points(u));
            top.add(m);
        }
        return data(obj("popular", popular, "currently_views", viewStats(r, time), "collections", collections,
            "weekly_top_users", top, "newest", newest, "latest_updates", latest));
    }

    // ---------------------------------------------------------------- people

    private Row personFull(Row p, long me) {
        Row m = db.person(p);
        long id = p.id();
        String type = p.s("type");
        String key = switch (type) { case "publisher" -> "publisher_ids"; case "franchise" -> "franchise_ids"; default -> "author_ids"; };
        List<Row> works = db.where("titles", tl -> list(tl.get(key)).stream().anyMatch(x -> lng(x, -1) == id)
            || list(tl.get("artist_ids")).stream().anyMatch(x -> lng(x, -1) == id) && type.equals("people"));
        Row details = new Row();
        for (int s = 1; s <= 5; s++) {
            String site = String.valueOf(s);
            details.put(site, works.stream().filter(tl -> site.equals(tl.s("site"))).count());
        }
        long subs = db.where("favorites", f -> f.s("source_type").equals(type) && f.l("source_id") == id).size();
        m.put("dsc", p.get("dsc"));
        m.put("titles_count_details", details);
        m.put("stats", arr(obj("value", works.size(), "label", "Тайтлов", "tag", "titles"),
            obj("value", subs, "label", "Подписчиков", "tag", "subscribes")));
        m.put("subscribes_count", subs);
        m.put("subscription", obj("source_id", id, "source_type", type, "is_subscribed", Social.isFavorite(db, type, id, me)));
        return m;
    }

    Object people(Req r, String type) {
        long me = r.myId();
        List<Row> l = db.where("people", p -> type.equals(p.s("type"))
            && matches(r.q("q"), p.get("name"), p.get("rus_name"), p.get("alt_name")));
        List<Object> rows = new ArrayList<>();
        for (Row p : l) rows.add(personFull(p, me));
        String by = r.q("sort_by", "subscribes_count");
        Comparator<Object> c = by.contains("name")
            ? comparing(x -> s(map(x), "name"))
            : comparingLong(x -> lng(map(x).get("subscribes_count"), 0));
        rows = sorted(rows, c, r.q("sort_type"));
        return db.page(r, rows, 20);
    }

    Object personPage(Req r, String type) {
        Row p = db.bySlug("people", r.p("id"));
        if (p == null || !type.equals(p.s("type"))) throw new Fail(404, "Не найдено");
        return data(personFull(p, r.myId()));
    }

    // ---------------------------------------------------------------- teams

    private List<Row> teamChapterRows(long team) {
        List<Row> l = db.where("chapters", c -> {
            Row b = db.get("branches", c.l("branch_id"));
            return b != null && list(b.get("team_ids")).stream().anyMatch(x -> lng(x, -1) == team);
        });
        return sorted(l, comparingLong(c -> millis(c.get("created_at"))), "desc");
    }

    private Row teamFull(Row tm, long me) {
        long id = tm.id();
        Row m = db.team(tm);
        List<Row> chs = teamChapterRows(id);
        long month = System.currentTimeMillis() - 30L * 86_400_000L;
        List<Long> titleIds = chs.stream().map(c -> c.l("media_id")).distinct().toList();
        long subs = db.where("favorites", f -> f.s("source_type").equals("team") && f.l("source_id") == id).size();
        long likeCount = chs.stream().mapToLong(c -> db.likes.getOrDefault(c.id(), List.of()).size()).sum();
        m.put("stats", arr(obj("tag", "chapters", "value", chs.size(), "label", "Глав"),
            obj("tag", "chapters_per_month", "value", chs.stream().filter(c -> millis(c.get("created_at")) > month).count(), "label", "Глав за месяц"),
            obj("tag", "titles", "value", titleIds.size(), "label", "Тайтлов"),
            obj("tag", "subscribers", "value", subs, "label", "Подписчиков"),
            obj("tag", "likes", "value", likeCount, "label", "Лайков")));
        Row details = new Row();
        for (int s = 1; s <= 5; s++) {
            String site = String.valueOf(s);
            details.put(site, titleIds.stream().filter(x -> db.title(x) != null && site.equals(s(db.title(x), "site"))).count());
        }
        m.put("titles_count_details", details);
        m.put("likes_count", likeCount);
        m.put("subscription", obj("source_id", id, "source_type", "team", "is_subscribed", Social.isFavorite(db, "team", id, me)));
        return m;
    }

    Row teamOr404(Req r) {
        Row tm = db.bySlug("teams", r.p("id"));
        if (tm == null) throw new Fail(404, "Команда не найдена");
        return tm;
    }

    Object teamsPage(Req r) {
        long me = r.myId();
        List<Object> rows = new ArrayList<>();
        for (Row tm : db.all("teams")) {
            boolean site = r.site == null || list(tm.get("site_ids")).isEmpty()
                || list(tm.get("site_ids")).stream().anyMatch(x -> str(x).equals(r.site));
            if (site && matches(r.q("q"), tm.get("name"), tm.get("slug"))) rows.add(teamFull(tm, me));
        }
        String by = r.q("sort_by", "likes_count");
        Comparator<Object> c = by.contains("name") ? comparing(x -> s(map(x), "name"))
            : by.contains("chapter") ? comparingLong(x -> lng(map(list(map(x).get("stats")).get(0)).get("value"), 0))
            : comparingLong(x -> lng(map(x).get("likes_count"), 0));
        rows = sorted(rows, c, r.q("sort_type"));
        return db.page(r, rows, 20);
    }

    Object teamPage(Req r) {
        Row tm = teamOr404(r);
        Row m = teamFull(tm, r.myId());
        m.put("background", obj("url", db.img("background", 1000 + tm.id())));
        m.put("description", tm.get("description"));
        return data(m);
    }

    Object teamChapters(Req r) {
        Row tm = teamOr404(r);
        List<Object> rows = new ArrayList<>();
        for (Row c : teamChapterRows(tm.id())) {
            Row tl = db.title(c.l("media_id"));
            if (tl == null) continue;
            rows.add(obj("manga", db.media(tl, r.myId()), "chapter", db.chapterShort(c),
                "ageRestriction", db.label("ageRestriction", tl.get("age_id"))));
        }
        return db.page(r, rows, 20);
    }

    Object teamUsers(Req r) {
        Row tm = teamOr404(r);
        List<Object> out = new ArrayList<>();
        for (Object o : list(tm.get("members"))) {
            Row mb = map(o);
            Row u = db.user(mb.l("user_id"));
            if (u != null) out.add(obj("user", db.userShort(u), "roles_string", mb.get("roles_string")));
        }
        return data(out);
    }

    // ---------------------------------------------------------------- constants, FAQ, version

    Object constants(Req r) {
        Row all = map(db.seed.get("constants"));
        Row out = new Row();
        for (String f : r.qs("fields")) {
            if (f.equals("imageServers")) {
                List<Object> servers = new ArrayList<>();
                for (Object o : list(all.get("imageServers"))) {
                    Row m = new Row(map(o));
                    m.put("url", db.base + "/srv/" + m.get("id"));
                    servers.add(m);
                }
                out.put(f, servers);
            } else if (all.containsKey(f)) {
                List<Object> l = new ArrayList<>();
                for (Object o : list(all.get(f))) {
                    Row m = map(o);
                    List<Object> sites = list(m.get("site_ids"));
                    if (r.site == null || sites.isEmpty() || sites.stream().anyMatch(x -> str(x).equals(r.site))) l.add(m);
                }
                out.put(f, l);
            }
        }
        return data(out);
    }

    Object reportTypes(Req r) {
        List<String> ns = new ArrayList<>(r.qs("namespaces"));
        // The app asks for the comments' reasons as social_comments.
        if (ns.contains("social_comments")) ns.add("comment");
        List<Object> out = new ArrayList<>();
        for (Object o : list(db.seed.get("report_types"))) {
            Row m = map(o);
            if (ns.isEmpty() || list(m.get("namespaces")).stream().anyMatch(x -> ns.contains(str(x)))) out.add(m);
        }
        return out;
    }

    Row category(Row c) {
        long id = c.id();
        List<Long> ids = new ArrayList<>(List.of(id));
        db.all("faq_categories").stream().filter(x -> x.l("root_category_id") == id).forEach(x -> ids.add(x.id()));
        long posts = db.where("faq_articles", a -> ids.contains(a.l("category_id"))).size();
        Row m = obj("id", id, "name", c.get("name"), "posts_count", posts);
        if (c.get("root_category_id") != null) m.put("root_category_id", c.get("root_category_id"));
        return m;
    }

    Row article(Row a, long me, boolean withCategory) {
        Row m = obj("id", a.id(), "title", a.get("title"), "slug", a.get("slug"), "slug_url", a.id() + "--" + a.get("slug"),
            "content", a.get("content"), "attachments", list(a.get("attachments")), "votes", db.votesOf("faq", a.id(), me),
            "created_at", a.get("created_at"));
        Row c = db.get("faq_categories", a.l("category_id"));
        if (withCategory && c != null) m.put("category", category(c));
        return m;
    }

    Object articles(Req r) {
        long cat = r.ql("category_id", -1);
        boolean sub = bool(r.q("include_sub_categories"));
        List<Object> out = new ArrayList<>();
        for (Row a : db.all("faq_articles")) {
            Row c = db.get("faq_categories", a.l("category_id"));
            boolean in = cat < 0 || a.l("category_id") == cat || (sub && c != null && c.l("root_category_id") == cat);
            if (in && matches(r.q("q"), a.get("title"))) out.add(article(a, r.myId(), true));
        }
        return data(out);
    }

    Object version(Req r) {
        Row v = map(db.seed.get("app_version"));
        Row android = map(v.get(bool(r.q("beta")) && v.get("beta") != null ? "beta" : "release"));
        return obj("android", db.absolute(android));
    }

    /**
     * The package file an app version names in download_url (/app/download/<code>[-beta<n>].apk):
     * a zip as an APK is, whose one entry names the version; 404 for a version the seed does not name.
     */
    Object download(Req r) throws java.io.IOException {
        String file = r.p("file");
        Row v = map(db.seed.get("app_version"));
        for (String channel : new String[]{"release", "beta"}) {
            Row android = map(v.get(channel));
            if (android.isEmpty() || !str(android.get("download_url")).endsWith("/" + file)) continue;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                // Unlike a real APK, whose AndroidManifest.xml is binary XML and which also
                // carries compiled code and a signature, this archive holds a single plain-text
                // entry, so Android's package installer cannot install the file it serves.
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write(("version " + android.get("version_code") + " " + android.get("version_name")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return Res.bytes("application/vnd.android.package-archive", out.toByteArray());
        }
        throw new Fail(404, "Не найдено");
    }

    /** An article by its slug_url (the app's address: "<id>--<slug>"), its id or its slug. */
    Row faqArticle(String key) {
        String head = key.split("--", 2)[0];
        if (head.matches("\\d+")) return db.need("faq_articles", Long.parseLong(head));
        return db.all("faq_articles").stream().filter(a -> key.equals(a.get("slug"))).findFirst()
            .orElseThrow(() -> new Fail(404, "Не найдено"));
    }
}
