/*
 * Shared statement that deletes every row of manga_history, since its SQL has neither a WHERE
 * clause nor parameters.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import ru.zenvavo.database.LibDatabase;

public final class MangaHistoryClearQuery extends SharedSQLiteStatement {

    public MangaHistoryClearQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        return "DELETE FROM manga_history";
    }
}
