/*
 * Supplies the SQL that clears every row of filters_groups, as a reusable shared statement that
 * Room compiles once.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllFilterGroupsStatement extends SharedSQLiteStatement {
    public DeleteAllFilterGroupsStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM filters_groups";
    }
}
