package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import t1.SharedSQLiteStatement;

/**
 * There is no WHERE clause, so every row of filters_groups is removed.
 */
public final class DeleteAllFilterGroupsStatement extends SharedSQLiteStatement {
    public DeleteAllFilterGroupsStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM filters_groups";
    }
}
