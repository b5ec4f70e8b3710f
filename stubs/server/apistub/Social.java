// Social: routes of the stand-in API server (stubs/server/apistub) for comments, reviews,
// collections, votes, favourites, subscriptions, reports, title ratings and similar titles. The
// server replaces the app's API server for local runs and tests and was written from the app's
// own callers (CommentRoute, ReviewRepository, CollectionRepository, ContentRoute, MediaRoute).
package apistub;

import static apistub.Db.*;
import static apistub.Json.*;
import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingLong;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Req;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the comment, review, collection, vote, delete, favourite, subscription, report, rating
 * and similar-title routes on the server in its constructor. Each handler reads the request's
 * path, query, body and current user, reads or changes rows in the shared Db, and returns the
 * answer as rows. Comments are stored flat, and a thread is rebuilt from the rows whose root_id is
 * the root's id. Stored rich-text comments are turned into HTML by html(). A user with a non-empty
 * roles list counts as a moderator. Votes and subscriptions are kept in Db maps under keys that
 * begin with a kind and an id.
 */
final class Social {
    private final Db db;

    Social(ApiServer s, Db db) {
        this.db = db;
        s.on("GET", "/comments", this::comments);
        s.on("GET", "/comments/sticky", this::sticky);
        s.on("GET", "/comments/{id}", this::thread);
        s.on("POST", "/comments", this::postComment);
        s.on("PUT", "/comments/{id}", this::editComment);
        s.on("POST", "/comments/{id}/sticky", this::pin);
        s.on("GET", "/user/{id}/comments", this::userComments);
        s.on("POST", "/{kind}/{id}/vote", this::vote);
        s.on("GET", "/reviews", this::reviews);
        s.on("GET", "/reviews/{id}", r -> {
            Row rv = db.need("reviews", r.id());
            rv.put("views", rv.n("views") + 1);
            return data(review(rv, r.myId()));
        });
        s.on("POST", "/reviews", r -> saveReview(r, null));
        s.on("PUT", "/reviews/{id}", r -> saveReview(r, db.need("reviews", r.id())));
        s.on("GET", "/collections", this::collections);
        s.on("GET", "/collections/{id}", r -> {
            Row c = db.need("collections", r.id());
            if (c.b("private") && c.l("user_id") != r.myId()) throw new Fail(403, "Коллекция скрыта");
            c.put("views", c.n("views") + 1);
            return data(collection(c, r.myId()));
        });
        s.on("POST", "/collections", r -> saveCollection(r, null));
        s.on("PUT", "/collections/{id}", r -> saveCollection(r, db.need("collections", r.id())));
        s.on("DELETE", "/{kind}/{id}", this::delete);
        s.on("GET", "/favorites", this::favorites);
        s.on("POST", "/favorites", this::favorite);
        s.on("GET", "/favorites/team/{id}", r -> {
            long id = id(db.need("teams", r.id()));
            return data(obj("source_id", id, "source_type", "team", "is_subscribed", isFavorite(db, "team", id, r.myId())));
        });
        s.on("POST", "/{kind}/{id}/subscribe", this::subscribe);
        s.on("POST", "/{kind}/{id}/report", this::report);
        s.on("POST", "/{kind}/rate", this::rate);
        s.on("POST", "/similar", this::createSimilar);
    }

    private static boolean isModerator(Row u) {
        return u != null && !list(u.get("roles")).isEmpty();
    }

    // ---------------------------------------------------------------- comments

    Row comment(Row c, long me) {
        long id = c.id();
        return obj("id", id, "comment", html(c.get("comment")), "created_at", c.get("created_at"), "updated_at", c.get("updated_at"),
            "comment_level", c.n("comment_level"), "parent_comment", c.get("parent_comment"), "root_id", c.get("root_id"),
            "post_page", c.s("post_page") == null ? "1" : c.s("post_page"), "user", db.userShort(db.user(c.l("user_id"))),
            "votes", db.votesOf("comment", id, me), "relation_id", c.l("post_id"), "relation_type", c.get("post_type"),
            "post_id", c.l("post_id"), "post_type", c.get("post_type"),
            "replies_count", db.where("comments", x -> x.l("root_id") == id).size());
    }

    private List<Row> ofPost(Req r) {
        long post = r.ql("post_id", -1);
        String type = r.q("post_type");
        return db.where("comments", c -> c.l("post_id") == post && (type == null || type.equals(c.s("post_type"))));
    }

    Object comments(Req r) {
        long me = r.myId();
        List<Row> roots = ofPost(r);
        roots.removeIf(c -> c.get("parent_comment") != null);
        Comparator<Row> c = "votes".equals(r.q("sort_by"))
            ? comparingLong(x -> lng(db.votesOf("comment", x.id(), -1).get("up"), 0) - lng(db.votesOf("comment", x.id(), -1).get("down"), 0))
            : comparingLong(Row::id);
        roots = sorted(roots, c.thenComparingLong(Row::id), r.q("sort_type"));
        Row page = db.page(r, roots, 20);
        List<Object> rootJson = new ArrayList<>(), replies = new ArrayList<>();
        for (Object o : list(page.get("data"))) {
            Row root = map(o);
            rootJson.add(comment(root, me));
            for (Row rep : db.where("comments", x -> x.l("root_id") == root.id())) replies.add(comment(rep, me));
        }
        page.put("data", obj("root", rootJson, "replies", replies));
        return page;
    }

    Object sticky(Req r) {
        long me = r.myId();
        List<Object> out = new ArrayList<>();
        for (Row c : ofPost(r)) {
            if (!c.b("sticky")) continue;
            Row m = comment(c, me);
            m.put("created_at", plain(c.get("created_at")));
            Row team = db.get("teams", c.l("sticky_team_id"));
            m.put("sticky_info", obj("sticky_at", plain(c.get("sticky_at")), "team", team == null ? null : db.team(team)));
            out.add(m);
        }
        return data(out);
    }

    Object thread(Req r) {
        long me = r.myId();
        Row c = db.need("comments", r.id());
        Row root = c.get("root_id") == null ? c : db.need("comments", c.l("root_id"));
        List<Object> replies = new ArrayList<>();
        for (Row rep : db.where("comments", x -> x.l("root_id") == root.id())) replies.add(comment(rep, me));
        return data(obj("root", arr(comment(root, me)), "replies", replies));
    }

    Object postComment(Req r) {
        Row me = r.me();
        Row b = r.body();
        Object text = b.get("comment");
        if (text == null || str(text).isBlank() || noText(text)) return err("Комментарий пуст");
        String type = b.s("post_type");
        long post = b.l("post_id");
        if (type == null || db.related(type, post, -1) == null) throw new Fail(404, "Запись не найдена");
        Row title = kind(type).equals("chapter") ? db.title(l(db.get("chapters", post), "media_id")) : db.title(post);
        if (title != null && (kind(type).equals("manga") || kind(type).equals("chapter")) && title.n("close_comments") != 0) {
            return err("Комментарии закрыты");
        }
        Row parent = b.get("parent_comment") == null ? null : db.need("comments", b.l("parent_comment"));
        Row row = obj("post_type", type, "post_id", post, "user_id", me.id(), "comment", text,
            "comment_level", parent == null ? 0 : parent.n("comment_level") + 1,
            "parent_comment", parent == null ? null : parent.id(),
            "root_id", parent == null ? null : parent.get("root_id") != null ? parent.get("root_id") : parent.id(),
            "post_page", b.get("post_page") == null ? "1" : b.s("post_page"), "created_at", now(), "updated_at", null, "sticky", false);
        Row c = db.insert("comments", row);
        if (parent != null && parent.l("user_id") != me.id()) {
            Row rel = db.related(type, post, -1);
            db.insert("notifications", obj("user_id", parent.l("user_id"), "type", "comment", "is_read", false,
                "created_at", now(), "content", obj("message", me.get("username") + " ответил на ваш комментарий"),
                "data", obj("user", db.userShort(me), "comment", obj("id", c.id(), "root_id", c.get("root_id"),
                    "relation_type", type, "relation_id", post, "post_page", 1, "relation", rel),
                    "link", db.base + "/" + type + "/" + post + "?comm_id=" + c.id())));
        }
        return data(comment(c, me.id()));
    }

    /** A comment as the app reads it (HTML): a stored rich-text document rendered, marks as tags. */
    static Object html(Object doc) {
        if (doc instanceof List<?> l) return String.join("", l.stream().map(x -> str(html(x))).toList());
        if (!(doc instanceof Map<?, ?> m)) return doc;
        if (m.get("text") instanceof String t) {
            String out = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            if (m.get("marks") instanceof List<?> marks) for (Object mk : marks) {
                Object type = mk instanceof Map<?, ?> mm ? mm.get("type") : mk;
                String tag = switch (str(type)) { case "bold" -> "b"; case "italic" -> "i"; case "underline" -> "u"; case "strike" -> "s"; default -> null; };
                if (tag != null) out = "<" + tag + ">" + out + "</" + tag + ">";
            }
            return out;
        }
        String inner = m.get("content") == null ? "" : str(html(m.get("content")));
        return "paragraph".equals(m.get("type")) ? "<p>" + inner + "</p>" : inner;
    }

    /** A rich-text document ({"type":"doc","content":[...]}) without any text or image in it. */
    private static boolean noText(Object doc) {
        if (doc instanceof Map<?, ?> m) {
            if ("image".equals(m.get("type")) || m.get("text") instanceof String t && !t.isBlank()) return false;
            return m.get("content") == null || noText(m.get("content"));
        }
        if (doc instanceof List<?> l) return l.stream().allMatch(Social::noText);
        return !(doc instanceof String t) || t.isBlank();
    }

    private Row ownComment(Req r, boolean moderatorToo) {
        Row me = r.me();
        Row c = db.need("comments", r.id());
        if (c.l("user_id") != me.id() && !(moderatorToo && isModerator(me))) throw new Fail(403, "Недостаточно прав");
        return c;
    }

    Object editComment(Req r) {
        Row c = ownComment(r, false);
        Object text = r.body().get("comment");
        if (text == null || str(text).isBlank() || noText(text)) return err("Комментарий пуст");
        c.put("comment", text);
        c.put("updated_at", now());
        return data(comment(c, r.myId()));
    }

    Object pin(Req r) {
        Row me = r.me();
        Row c = db.need("comments", r.id());
        if (!isModerator(me)) return err("Закреплять комментарии могут только модераторы");
        boolean on = bool(r.body().get("sticky"));
        c.put("sticky", on);
        c.put("sticky_at", on ? now() : null);
        Row m = comment(c, me.id());
        m.put("toast", toast("success", on ? "Комментарий закреплён" : "Комментарий откреплён"));
        return data(m);
    }

    Object userComments(Req r) {
        long me = r.myId();
        long user = id(db.need("users", r.id()));
        String type = r.q("post_type");
        List<Row> l = db.where("comments", c -> c.l("user_id") == user && (type == null || type.equals(c.s("post_type")))
            && matches(r.q("q"), c.get("comment")));
        Comparator<Row> c = "votes".equals(r.q("sort_by"))
            ? comparingLong(x -> lng(db.votesOf("comment", x.id(), -1).get("up"), 0)) : comparingLong(Row::id);
        return db.page(r, sorted(l, c, r.q("sort_type")), 20, x -> {
            Row m = comment(x, me);
            m.put("relation", db.related(x.s("post_type"), x.l("post_id"), me));
            return m;
        });
    }

    // ---------------------------------------------------------------- votes and deletes

    Object vote(Req r) {
        Row me = r.me();
        String kind = kind(r.p("kind"));
        long id = r.id();
        String table = switch (kind) {
            case "comment" -> "comments"; case "review" -> "reviews"; case "collection" -> "collections";
            case "similar" -> "similar"; case "faq", "post", "article" -> "faq_articles"; default -> null;
        };
        if (table == null) throw new Fail(404, "Не найдено");
        db.need(table, id);
        if (table.equals("faq_articles")) kind = "faq";
        db.vote(kind, id, me.id(), (int) lng(r.body().get("vote"), 1));
        return data(db.votesOf(kind, id, me.id()));
    }

    Object delete(Req r) {
        Row me = r.me();
        String kind = kind(r.p("kind"));
        String table = switch (kind) {
            case "comment" -> "comments"; case "review" -> "reviews"; case "collection" -> "collections"; default -> null;
        };
        if (table == null) throw new Fail(404, "Не найдено");
        Row row = db.need(table, r.id());
        if (row.l("user_id") != me.id() && !isModerator(me)) {
            return err("Недостаточно прав");
        }
        long id = row.id();
        db.remove(table, id);
        if (table.equals("comments")) db.all("comments").removeIf(c -> c.l("root_id") == id || c.l("parent_comment") == id);
        db.all("comments").removeIf(c -> kind(c.s("post_type")).equals(kind) && c.l("post_id") == id);
        db.votes.remove(kind + ":" + id);
        // The comment screens drop a deleted comment on an info toast (CommentsDelegate.deleteComment).
        if (table.equals("comments")) return data(obj("toast", toast("info", "Комментарий удалён")));
        return ok("Удалено");
    }

    // ---------------------------------------------------------------- reviews

    private Row labelOf(String group, Object id) {
        Row labels = map(map(db.seed.get("review_labels")).get(group));
        return obj("id", str(id), "label", labels.getOrDefault(str(id), str(id)));
    }

    Row review(Row rv, long me) {
        long id = rv.id();
        Row related = db.related(rv.s("reviewable_type"), rv.l("reviewable_id"), me);
        if (related != null) related.put("background", obj("filename", rv.l("reviewable_id") + ".png",
            "url", db.img("background", rv.l("reviewable_id"))));
        return obj("id", id, "title", rv.get("title"), "content", rv.get("content"), "views", rv.n("views"),
            "comments_count", db.where("comments", c -> kind(c.s("post_type")).equals("review") && c.l("post_id") == id).size(),
            "status", labelOf("status", rv.get("status")), "type", labelOf("type", rv.get("type")),
            "evaluation", labelOf("evaluation", rv.get("evaluation")), "votes", db.votesOf("review", id, me), "related", related,
            "site_id", rv.s("site_id"), "created_at", rv.get("created_at"), "updated_at", rv.get("updated_at"),
            "user", db.userShort(db.user(rv.l("user_id"))), "rating", list(rv.get("user_rating")),
            "attachments", list(rv.get("attachments")), "metadata", rv.get("metadata"));
    }

    Object reviews(Req r) {
        long me = r.myId();
        List<Row> l = db.where("reviews", rv -> (r.site == null || r.site.equals(rv.s("site_id")))
            && (r.q("type") == null || r.q("type").equals(rv.s("type")))
            && (r.q("evaluation") == null || r.q("evaluation").equals(rv.s("evaluation")))
            && (r.q("user_id") == null || r.q("user_id").equals(rv.s("user_id")))
            && (r.q("reviewable_id") == null || r.q("reviewable_id").equals(rv.s("reviewable_id")))
            && matches(r.q("q"), rv.get("title")));
        String by = r.q("sort_by", "newest");
        Comparator<Row> c = switch (by) {
            case "votes" -> comparingLong(x -> lng(db.votesOf("review", x.id(), -1).get("up"), 0));
            case "views" -> comparingLong(x -> x.n("views"));
            default -> comparingLong(x -> millis(x.get("created_at")));
        };
        return db.page(r, sorted(l, c.thenComparingLong(Row::id), by.equals("oldest") ? "asc" : "desc"), 20, rv -> review(rv, me));
    }

    Object saveReview(Req r, Row old) {
        Row me = r.me();
        if (old != null && old.l("user_id") != me.id()) return err("Недостаточно прав");
        Row b = r.body();
        Row labels = map(db.seed.get("review_labels"));
        String title = b.s("title");
        String type = b.s("type");
        if (type == null || !map(labels.get("type")).containsKey(type)) return data(obj("type", arr("Неверный тип рецензии")));
        if ("full".equals(type) && (title == null || title.isBlank())) return data(obj("title", arr("Укажите заголовок")));
        if (b.get("content") == null) return data(obj("content", arr("Текст рецензии пуст")));
        long target = b.l("reviewable_id");
        String targetType = b.s("reviewable_type");
        Row tl = db.title(target);
        if (tl == null) return err("Тайтл не найден");
        if (old == null && !db.where("reviews", x -> x.l("user_id") == me.id() && x.l("reviewable_id") == target).isEmpty()) {
            return data(obj("user_id", arr("Вы уже написали рецензию на этот тайтл")));
        }
        Row row = old != null ? old : new Row();
        row.put("title", title == null ? "" : title);
        row.put("type", type);
        row.put("status", b.get("status") == null ? "published" : b.s("status"));
        row.put("evaluation", b.s("evaluation"));
        row.put("content", b.get("content"));
        row.put("reviewable_id", target);
        row.put("reviewable_type", targetType == null ? "manga" : targetType);
        row.put("user_rating", list(b.get("user_rating")));
        row.put("attachments", list(b.get("attachments")));
        row.put("metadata", b.get("metadata"));
        row.put("user_id", me.id());
        row.put("site_id", tl.s("site"));
        if (old == null) {
            row.put("views", 0);
            row.put("created_at", now());
            row = db.insert("reviews", row);
        } else {
            row.put("updated_at", now());
        }
        return data(review(row, me.id()));
    }

    // ---------------------------------------------------------------- collections

    static Row collectionShort(Db db, Row c, long me) {
        long id = c.id();
        List<Object> previews = new ArrayList<>();
        int count = 0;
        for (Object bo : list(c.get("blocks"))) {
            for (Object io : list(map(bo).get("items"))) {
                Row it = map(io);
                count++;
                Row rel = db.related(it.s("item_type"), it.l("item_id"), me);
                Row cover = rel == null ? null : map(rel.get("cover"));
                if (cover != null && previews.size() < 3) previews.add(obj("default", cover.get("default")));
            }
        }
        Object desc = c.get("description");
        return obj("id", id, "name", c.get("name"), "type", c.get("type"), "site_id", c.s("site_id"),
            "description", desc instanceof Map || desc instanceof List ? write(desc) : desc,
            "views", c.n("views"), "created_at", c.get("created_at"), "updated_at", c.get("updated_at"),
            "favorites_count", db.where("favorites", f -> "collection".equals(kind(f.s("source_type"))) && f.l("source_id") == id).size(),
            "comments_count", db.where("comments", x -> kind(x.s("post_type")).equals("collection") && x.l("post_id") == id).size(),
            "items_count", count, "previews", previews, "votes", db.votesOf("collection", id, me),
            "user", db.userShort(db.user(c.l("user_id"))), "interactive", c.b("interactive"),
            "spoiler", c.b("spoiler"), "private", c.b("private"));
    }

    Row collection(Row c, long me) {
        Row m = collectionShort(db, c, me);
        m.put("attachments", list(c.get("attachments")));
        m.put("subscription", obj("is_subscribed", isFavorite(db, "collection", c.id(), me)));
        List<Object> blocks = new ArrayList<>();
        for (Object bo : list(c.get("blocks"))) {
            Row b = map(bo);
            List<Object> items = new ArrayList<>();
            for (Object io : list(b.get("items"))) {
                Row it = new Row(map(io));
                it.put("related", db.related(it.s("item_type"), it.l("item_id"), me));
                items.add(it);
            }
            blocks.add(obj("uuid", b.get("uuid"), "name", b.get("name"), "items", items));
        }
        m.put("blocks", blocks);
        return m;
    }

    Object collections(Req r) {
        long me = r.myId();
        long user = r.ql("user_id", -1);
        boolean subscribed = bool(r.q("subscriptions"));
        List<Row> l = db.where("collections", c -> (r.site == null || r.site.equals(c.s("site_id")))
            && (!c.b("private") || c.l("user_id") == me)
            && (user < 0 || (subscribed ? isFavorite(db, "collection", c.id(), user) : c.l("user_id") == user))
            && matches(r.q("q"), c.get("name")));
        String by = r.q("sort_by", "newest");
        long now = System.currentTimeMillis();
        long window = by.equals("popular_year") ? 365 : by.equals("popular_quarter") ? 91 : 0;
        if (window > 0) l.removeIf(c -> millis(c.get("created_at")) < now - window * 86_400_000L);
        Comparator<Row> c = by.startsWith("popular")
            ? comparingLong(x -> lng(db.votesOf("collection", x.id(), -1).get("up"), 0) + x.n("views"))
            : comparingLong(x -> millis(x.get("created_at")));
        return db.page(r, sorted(l, c.thenComparingLong(Row::id), "desc"), 20, x -> collectionShort(db, x, me));
    }

    Object saveCollection(Req r, Row old) {
        Row me = r.me();
        if (old != null && old.l("user_id") != me.id()) return obj("toast", toast("error", "Недостаточно прав"));
        Row b = r.body();
        String name = b.s("name");
        if (name == null || name.isBlank()) return obj("name", arr("Укажите название коллекции"));
        String type = b.s("type");
        if (type == null || type.isBlank()) return data(obj("type", arr("Укажите тип коллекции")));
        List<Object> blocks = new ArrayList<>();
        for (Object bo : list(b.get("blocks"))) {
            Row bl = map(bo);
            List<Object> items = new ArrayList<>();
            for (Object io : list(bl.get("items"))) {
                Row it = map(io);
                if (db.related(it.s("item_type"), it.l("item_id"), -1) == null) {
                    return err("Не найден элемент " + it.get("item_type") + " " + it.get("item_id"));
                }
                items.add(obj("item_id", it.l("item_id"), "item_type", it.get("item_type"), "comment", it.get("comment"),
                    "order", lng(it.get("order"), items.size())));
            }
            items.sort(comparingLong(x -> lng(map(x).get("order"), 0)));
            blocks.add(obj("uuid", bl.get("uuid") == null ? db.random(8) : bl.get("uuid"), "name", bl.get("name"), "items", items));
        }
        Row row = old != null ? old : new Row();
        row.put("name", name);
        row.put("type", type);
        row.put("description", b.get("description"));
        row.put("attachments", list(b.get("attachments")));
        row.put("interactive", b.b("interactive"));
        row.put("spoiler", b.b("spoiler"));
        row.put("private", b.b("private"));
        row.put("blocks", blocks);
        row.put("user_id", me.id());
        if (old == null) {
            row.put("site_id", r.site == null ? "1" : r.site);
            row.put("views", 0);
            row.put("created_at", now());
            row = db.insert("collections", row);
        } else {
            row.put("updated_at", now());
        }
        return data(collection(row, me.id()));
    }

    // ---------------------------------------------------------------- favourites, subscriptions, reports, ratings

    static boolean isFavorite(Db db, String type, long id, long user) {
        return db.all("favorites").stream().anyMatch(f -> f.l("user_id") == user && f.l("source_id") == id
            && kind(f.s("source_type")).equals(kind(type)));
    }

    Object favorite(Req r) {
        Row me = r.me();
        Row b = r.body();
        String type = b.s("source_type");
        long id = b.l("source_id");
        if (type == null || db.related(type, id, -1) == null) return obj("toast", toast("error", "Не найдено"));
        boolean on = !isFavorite(db, type, id, me.id());
        if (on) {
            db.insert("favorites", obj("user_id", me.id(), "source_type", type, "source_id", id, "created_at", now()));
        } else {
            db.all("favorites").removeIf(f -> f.l("user_id") == me.id() && f.l("source_id") == id
                && kind(f.s("source_type")).equals(kind(type)));
        }
        long count = db.where("favorites", f -> f.l("source_id") == id && kind(f.s("source_type")).equals(kind(type))).size();
        return obj("data", obj("is_subscribed", on, "source_id", id, "source_type", type),
            "meta", obj("stats", obj("label", "В избранном", "value", count)));
    }

    Object favorites(Req r) {
        long me = r.myId();
        long user = r.ql("user_id", me);
        String type = r.q("source_type");
        List<Object> rows = new ArrayList<>();
        List<Row> l = db.where("favorites", f -> f.l("user_id") == user
            && (type == null || kind(type).equals(kind(f.s("source_type")))));
        for (Row f : sorted(l, comparingLong(Row::id), "desc")) {
            String st = f.s("source_type");
            Row rel = db.related(st, f.l("source_id"), me);
            if (rel == null || !matches(r.q("q"), rel.get("name"), rel.get("rus_name"))) continue;
            long subs = db.where("favorites", x -> x.l("source_id") == f.l("source_id") && st.equals(x.s("source_type"))).size();
            rel.put("stats", arr(obj("value", subs, "label", "Подписчиков")));
            rows.add(obj("id", f.id(), "source_type", st, "source_id", f.l("source_id"),
                "is_subscribed", me < 0 || isFavorite(db, st, f.l("source_id"), me), "relation", rel));
        }
        return db.page(r, rows, 20);
    }

    Object subscribe(Req r) {
        Row me = r.me();
        long id = r.id();
        if (db.related(r.p("kind"), id, -1) == null) return obj("toast", toast("error", "Не найдено"));
        Row d = map(r.body().get("data"));
        boolean notify = d == null || d.b("notify");
        db.subs.put(kind(r.p("kind")) + ":" + id + ":" + me.id(), notify);
        return data(obj("id", id, "is_subscribed", notify));
    }

    Object report(Req r) {
        Row me = r.me();
        long id = r.id();
        // A comment is looked up in the comments (related() knows the objects comments are on).
        boolean onComment = kind(r.p("kind")).equals("comment");
        if (onComment ? db.get("comments", id) == null : db.related(r.p("kind"), id, -1) == null) return err("Не найдено");
        Row b = r.body();
        String reason = b.s("reason");
        if (reason == null || reason.isBlank()) return err("Укажите причину");
        Row meta = map(b.get("metadata"));
        String comment = meta == null ? "" : str(meta.getOrDefault("comment", ""));
        for (Object o : list(db.seed.get("report_types"))) {
            Row rt = map(o);
            Row md = map(rt.get("metadata"));
            if (reason.equals(rt.s("name")) && md != null && md.b("comment_required") && (comment == null || comment.isBlank())) {
                return err("Опишите проблему в комментарии");
            }
        }
        Row row = db.insert("reports", obj("user_id", me.id(), "type", r.p("kind"), "target_id", id,
            "reason", reason, "comment", comment, "created_at", now()));
        return data(obj("id", row.id()));
    }

    Object rate(Req r) {
        Row me = r.me();
        Row b = r.body();
        Row tl = db.title(b.l("rateable_id"));
        if (tl == null) return err("Тайтл не найден");
        long score = b.l("score");
        if (score < 0 || score > 10) return err("Оценка должна быть от 1 до 10");
        db.rate(tl.id(), me.id(), (int) score);
        return data(db.rating(tl, me.id()));
    }

    Object createSimilar(Req r) {
        Row me = r.me();
        Row b = r.body();
        // source_id is the title whose page lists the similar ones, similar_id the title proposed.
        Row proposed = db.title(b.l("similar_id"));
        Row page = db.title(b.l("source_id"));
        List<Object> by = list(b.get("similar_by"));
        if (by.isEmpty()) return data(obj("similar_by", arr("Укажите, чем похожи тайтлы")));
        if (proposed == null || page == null || proposed == page) return err("Тайтл не найден");
        if (!db.where("similar", x -> x.l("media_id") == page.id() && x.l("similar_id") == proposed.id()).isEmpty()) {
            return err("Этот тайтл уже есть в похожих");
        }
        Row names = map(db.seed.get("similar_criteria"));
        List<String> labels = new ArrayList<>();
        for (Object o : by) labels.add(str(names.getOrDefault(str(o), str(o))));
        Row row = db.insert("similar", obj("media_id", page.id(), "similar_id", proposed.id(),
            "label", String.join(", ", labels), "user_id", me.id()));
        db.vote("similar", row.id(), me.id(), 1);
        return data(obj("id", String.valueOf(row.id()), "media", db.media(proposed, me.id()), "similar", row.get("label"),
            "votes", db.votesOf("similar", row.id(), me.id())));
    }
}
