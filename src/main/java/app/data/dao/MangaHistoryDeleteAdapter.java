/*
 * Deletes a manga_history row by id for Room's delete adapter; only each ChapterItem's id is read,
 * and it fills the single placeholder.
 */
package app.data.dao;

import media.ChapterItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import ru.zenvavo.database.LibDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MangaHistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public MangaHistoryDeleteAdapter(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        return "DELETE FROM `manga_history` WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // An item whose id matches no row deletes nothing.
        supportSQLiteStatement.bindLong(1, ((ChapterItem) obj).id);
    }
}
