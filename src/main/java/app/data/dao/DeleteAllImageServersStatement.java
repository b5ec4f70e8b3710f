package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import t1.SharedSQLiteStatement;

/**
 * There is no WHERE clause, so every row of image_servers is removed.
 */
public final class DeleteAllImageServersStatement extends SharedSQLiteStatement {
    public DeleteAllImageServersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM image_servers";
    }
}
