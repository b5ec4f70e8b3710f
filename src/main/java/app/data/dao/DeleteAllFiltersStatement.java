package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import t1.SharedSQLiteStatement;

/**
 * There is no WHERE clause, so every row of filters is removed.
 */
public final class DeleteAllFiltersStatement extends SharedSQLiteStatement {
    public DeleteAllFiltersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM filters";
    }
}
