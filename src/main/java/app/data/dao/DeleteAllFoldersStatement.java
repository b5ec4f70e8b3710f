/*
 * Supplies the SQL that deletes every folders row, as a shared statement that Room compiles once
 * and reuses.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllFoldersStatement extends SharedSQLiteStatement {
    public DeleteAllFoldersStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM folders";
    }
}
