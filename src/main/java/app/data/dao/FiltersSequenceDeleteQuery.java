/*
 * Room shared statement that deletes the sqlite_sequence row for the table name bound to parameter
 * 1, restarting that table's AUTOINCREMENT count.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import ru.zenvavo.database.LibDatabase;

public final class FiltersSequenceDeleteQuery extends SharedSQLiteStatement {

    public FiltersSequenceDeleteQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        return "DELETE FROM sqlite_sequence WHERE name = ?";
    }
}
