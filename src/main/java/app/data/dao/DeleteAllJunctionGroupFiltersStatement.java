/*
 * Supplies parameterless SQL that wipes junction_group_filters, the table linking group tags to
 * filter indexes, as a reusable shared statement.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllJunctionGroupFiltersStatement extends SharedSQLiteStatement {
    public DeleteAllJunctionGroupFiltersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM junction_group_filters";
    }
}
