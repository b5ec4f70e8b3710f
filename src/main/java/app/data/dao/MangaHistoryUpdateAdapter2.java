package app.data.dao;

import media.ChapterItem;
import ru.zenvavo.database.LibDatabase;

/**
 * Binds a ChapterItem to the UPDATE in c(). Positions 1 to 17 follow the same column order as the
 * insert adapter, including publishedAt into `branchId` and chapterId into `contentId`.
 */
public final class MangaHistoryUpdateAdapter2 extends t1.h_2 {
    @Override
    public final void e(x1.f statement, Object entity) {
        ChapterItem item = (ChapterItem) entity;
        String volume = item.volume;

        if (volume == null) {
            statement.c0(1);
        } else {
            statement.i(1, volume);
        }
        String number = item.number;

        if (number == null) {
            statement.c0(2);
        } else {
            statement.i(2, number);
        }
        Long publishedAt = item.publishedAt;

        if (publishedAt == null) {
            statement.c0(3);
        } else {
            statement.m(3, publishedAt);
        }
        String subtitle = item.subtitle;

        if (subtitle == null) {
            statement.c0(4);
        } else {
            statement.i(4, subtitle);
        }
        statement.m(5, item.readPages);
        statement.m(6, item.totalPages);
        // id is read once and bound twice. Position 7 sets `id` to its own value and position 18
        // picks the row in WHERE, so the matched row keeps its id.
        long value = item.id;
        statement.m(7, value);
        String name = item.name;

        if (name == null) {
            statement.c0(8);
        } else {
            statement.i(8, name);
        }
        String imageUrl = item.imageUrl;

        if (imageUrl == null) {
            statement.c0(9);
        } else {
            statement.i(9, imageUrl);
        }
        String slugUrl = item.slugUrl;

        if (slugUrl == null) {
            statement.c0(10);
        } else {
            statement.i(10, slugUrl);
        }
        String type = item.type;

        if (type == null) {
            statement.c0(11);
        } else {
            statement.i(11, type);
        }
        String model = item.model;

        if (model == null) {
            statement.c0(12);
        } else {
            statement.i(12, model);
        }
        String source = item.source;

        if (source == null) {
            statement.c0(13);
        } else {
            statement.i(13, source);
        }
        statement.m(14, item.chapterId);
        Integer localVersion = item.localVersion;

        if (localVersion == null) {
            statement.c0(15);
        } else {
            statement.m(15, localVersion.intValue());
        }
        statement.m(16, item.isFinished ? 1L : 0L);
        statement.m(17, item.writeTime);
        statement.m(18, value);
    }

    public MangaHistoryUpdateAdapter2(LibDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "UPDATE `manga_history` SET `volume` = ?,`number` = ?,`branchId` = ?,`teamLabel` = ?,`progress` = ?,`totalProgress` = ?,`id` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`type` = ?,`model` = ?,`source` = ?,`contentId` = ?,`localVersion` = ?,`isFinished` = ?,`writeTime` = ? WHERE `id` = ?";
    }
}
