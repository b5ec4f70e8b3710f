/*
 * Binds a ChapterItem onto an UPDATE that rewrites all seventeen columns of `manga_history` for
 * the row matched by `id`; when no row has that id nothing changes and handle reports zero rows.
 */
package app.data.dao;

import media.ChapterItem;
import ru.zenvavo.database.LibDatabase;

public final class MangaHistoryUpdateAdapter2 extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        // Positions 1 to 17 follow the SET list in createQuery, not field names: publishedAt goes
        // into `branchId`, subtitle into `teamLabel`, rating into `localVersion`, isNew into
        // `isFinished` and updatedAt into `writeTime`.
        ChapterItem item = (ChapterItem) entity;
        String volume = item.volume;

        // Each nullable field is bound as SQL NULL when null, so a field cleared in the item
        // clears the stored column too.
        if (volume == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, volume);
        }
        String number = item.number;

        if (number == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, number);
        }
        Long publishedAt = item.publishedAt;

        if (publishedAt == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, publishedAt);
        }
        String subtitle = item.subtitle;

        if (subtitle == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, subtitle);
        }
        statement.bindLong(5, item.readPages);
        statement.bindLong(6, item.totalPages);
        // id is read once and bound twice: at 7 it rewrites `id` with the same value, and at 18 it
        // fills the WHERE clause, so the item's id both selects the row and keeps it. For example,
        // id 42 updates the row with id 42 and leaves its id at 42.
        long value = item.id;
        statement.bindLong(7, value);
        String name = item.name;

        if (name == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, name);
        }
        String imageUrl = item.imageUrl;

        if (imageUrl == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, imageUrl);
        }
        String slugUrl = item.slugUrl;

        if (slugUrl == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, slugUrl);
        }
        String type = item.type;

        if (type == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, type);
        }
        String model = item.model;

        if (model == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, model);
        }
        String source = item.source;

        if (source == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, source);
        }
        statement.bindLong(14, item.chapterId);
        Integer localVersion = item.rating;

        if (localVersion == null) {
            statement.bindNull(15);
        } else {
            // rating goes in as its int value; null writes NULL, not 0.
            statement.bindLong(15, localVersion.intValue());
        }
        statement.bindLong(16, item.isNew ? 1L : 0L);
        statement.bindLong(17, item.updatedAt);
        statement.bindLong(18, value);
    }

    public MangaHistoryUpdateAdapter2(LibDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE `manga_history` SET `volume` = ?,`number` = ?,`branchId` = ?,`teamLabel` = ?,`progress` = ?,`totalProgress` = ?,`id` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`type` = ?,`model` = ?,`source` = ?,`contentId` = ?,`localVersion` = ?,`isFinished` = ?,`writeTime` = ? WHERE `id` = ?";
    }
}
