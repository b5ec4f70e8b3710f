/*
 * Shared statement with no parameters that deletes the sqlite_sequence row of the filters table,
 * so its AUTOINCREMENT numbering starts over.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import ru.zenvavo.database.LibDatabase;

public final class FiltersSequenceResetQuery extends SharedSQLiteStatement {

    public FiltersSequenceResetQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        return "DELETE FROM sqlite_sequence WHERE name = 'filters'";
    }
}
