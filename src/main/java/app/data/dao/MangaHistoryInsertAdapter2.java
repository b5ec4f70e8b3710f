package app.data.dao;

import media.ChapterItem;
import ru.zenvavo.database.LibDatabase;

/**
 * Binds a ChapterItem to the 17 positions of the INSERT in c(). Each nullable field takes the c0
 * branch when null, so every position gets a call on every run.
 */
public final class MangaHistoryInsertAdapter2 extends t1.h_2 {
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
        statement.m(7, item.id);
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
        // isFinished is stored as 1 or 0.
        statement.m(16, item.isFinished ? 1L : 0L);
        statement.m(17, item.writeTime);
    }

    public MangaHistoryInsertAdapter2(LibDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        return "INSERT INTO `manga_history` (`volume`,`number`,`branchId`,`teamLabel`,`progress`,`totalProgress`,`id`,`name`,`imageUrl`,`slugUrl`,`type`,`model`,`source`,`contentId`,`localVersion`,`isFinished`,`writeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
