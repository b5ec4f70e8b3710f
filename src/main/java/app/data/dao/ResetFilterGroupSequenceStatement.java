/*
 * Supplies SQL that removes the sqlite_sequence row named 'filters_group'. That row holds the
 * AUTOINCREMENT counter SQLite keeps for a table of that name.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetFilterGroupSequenceStatement extends SharedSQLiteStatement {
    public ResetFilterGroupSequenceStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM sqlite_sequence WHERE name = 'filters_group'";
    }
}
