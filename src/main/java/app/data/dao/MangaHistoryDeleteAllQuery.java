/*
 * Shared statement that deletes only the manga_history row whose id is bound to parameter 1.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import ru.zenvavo.database.LibDatabase;

public final class MangaHistoryDeleteAllQuery extends SharedSQLiteStatement {

    public MangaHistoryDeleteAllQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        return "DELETE FROM manga_history WHERE id = ?";
    }
}
