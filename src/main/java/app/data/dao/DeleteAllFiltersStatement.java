/*
 * Supplies the SQL that empties the filters table; Room compiles it once and reuses it through
 * acquire and release.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllFiltersStatement extends SharedSQLiteStatement {
    public DeleteAllFiltersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM filters";
    }
}
