/*
 * Supplies the SQL that removes all image_servers rows; it has no parameters, so nothing is bound
 * before it runs.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllImageServersStatement extends SharedSQLiteStatement {
    public DeleteAllImageServersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM image_servers";
    }
}
