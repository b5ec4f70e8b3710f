package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import t1.SharedSQLiteStatement;

/**
 * There is no WHERE clause, so every tag and filter pairing in junction_group_filters is removed.
 */
public final class DeleteAllJunctionGroupFiltersStatement extends SharedSQLiteStatement {
    public DeleteAllJunctionGroupFiltersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM junction_group_filters";
    }
}
