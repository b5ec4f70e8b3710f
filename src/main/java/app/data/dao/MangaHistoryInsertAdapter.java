/*
 * Writes a ChapterItem as a new manga_history row for Room's insertion adapter: createQuery gives
 * a seventeen-column INSERT, and bind maps item fields to placeholders 1 to 17, binding NULL for
 * each null text or boxed field.
 */
package app.data.dao;

import media.ChapterItem;

import androidx.room.EntityInsertionAdapter;

import ru.zenvavo.database.LibDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MangaHistoryInsertAdapter extends EntityInsertionAdapter {

    public MangaHistoryInsertAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes any constraint conflict fail this statement with an error and undo its
        // change, leaving existing rows as they were.
        return "INSERT OR ABORT INTO `manga_history` (`volume`,`number`,`branchId`,`teamLabel`,`progress`,`totalProgress`,`id`,`name`,`imageUrl`,`slugUrl`,`type`,`model`,`source`,`contentId`,`localVersion`,`isFinished`,`writeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // Field names differ from column names: publishedAt fills branchId and subtitle fills
        // teamLabel; a null boxed publishedAt is bound as NULL rather than unboxed.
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
        // readPages and totalPages are primitives, so progress and totalProgress are bound
        // directly with no NULL case.
        supportSQLiteStatement.bindLong(5, mangaHistoryDto.readPages);
        supportSQLiteStatement.bindLong(6, mangaHistoryDto.totalPages);
        // id is a primitive long, so the key column is never bound as NULL here.
        supportSQLiteStatement.bindLong(7, mangaHistoryDto.id);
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
        // chapterId fills contentId, and rating fills localVersion as a long widened from its int
        // value, or NULL when rating is null.
        supportSQLiteStatement.bindLong(14, mangaHistoryDto.chapterId);
        if (mangaHistoryDto.rating == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindLong(15, (long) mangaHistoryDto.rating.intValue());
        }
        // isNew is stored in isFinished as 1 or 0, and updatedAt fills writeTime.
        supportSQLiteStatement.bindLong(16, mangaHistoryDto.isNew ? 1 : 0);
        supportSQLiteStatement.bindLong(17, mangaHistoryDto.updatedAt);
    }
}
