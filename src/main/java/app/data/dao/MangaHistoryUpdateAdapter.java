/*
 * Rewrites an existing manga_history row from a ChapterItem for Room's update adapter: createQuery
 * gives an UPDATE of all seventeen columns, and bind fills them with the same field-to-column
 * mapping the insert adapter uses, then binds the id again as the WHERE key.
 */
package app.data.dao;

import media.ChapterItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import ru.zenvavo.database.LibDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MangaHistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public MangaHistoryUpdateAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement and undo its change; a WHERE id
        // that matches nothing changes no row.
        return "UPDATE OR ABORT `manga_history` SET `volume` = ?,`number` = ?,`branchId` = ?,`teamLabel` = ?,`progress` = ?,`totalProgress` = ?,`id` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`type` = ?,`model` = ?,`source` = ?,`contentId` = ?,`localVersion` = ?,`isFinished` = ?,`writeTime` = ? WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ChapterItem mangaHistoryDto = (ChapterItem) obj;
        if (mangaHistoryDto.volume == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, mangaHistoryDto.volume);
        }
        if (mangaHistoryDto.number == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, mangaHistoryDto.number);
        }
        // publishedAt goes to branchId and subtitle to teamLabel, each bound as NULL when null.
        if (mangaHistoryDto.publishedAt == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, mangaHistoryDto.publishedAt.longValue());
        }
        if (mangaHistoryDto.subtitle == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, mangaHistoryDto.subtitle);
        }
        // readPages and totalPages are primitives bound straight into progress and totalProgress.
        supportSQLiteStatement.bindLong(5, mangaHistoryDto.readPages);
        supportSQLiteStatement.bindLong(6, mangaHistoryDto.totalPages);
        // The id is read once and bound at both 7 and 18, so SET rewrites id to its current value
        // and the row is found by it; for id 42 both placeholders get 42 and the key never
        // changes.
        long j = mangaHistoryDto.id;
        supportSQLiteStatement.bindLong(7, j);
        if (mangaHistoryDto.name == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, mangaHistoryDto.name);
        }
        if (mangaHistoryDto.imageUrl == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, mangaHistoryDto.imageUrl);
        }
        if (mangaHistoryDto.slugUrl == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, mangaHistoryDto.slugUrl);
        }
        if (mangaHistoryDto.type == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, mangaHistoryDto.type);
        }
        if (mangaHistoryDto.model == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, mangaHistoryDto.model);
        }
        if (mangaHistoryDto.source == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, mangaHistoryDto.source);
        }
        // chapterId fills contentId, and rating fills localVersion as a long of its int value.
        supportSQLiteStatement.bindLong(14, mangaHistoryDto.chapterId);
        if (mangaHistoryDto.rating == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindLong(15, (long) mangaHistoryDto.rating.intValue());
        }
        // isNew becomes 1 or 0 in isFinished, and updatedAt fills writeTime.
        supportSQLiteStatement.bindLong(16, mangaHistoryDto.isNew ? 1 : 0);
        supportSQLiteStatement.bindLong(17, mangaHistoryDto.updatedAt);
        supportSQLiteStatement.bindLong(18, j);
    }
}
