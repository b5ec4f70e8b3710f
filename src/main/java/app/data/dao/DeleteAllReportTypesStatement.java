/*
 * Supplies the SQL that deletes every report_types row; Room keeps the compiled statement for
 * reuse across calls.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllReportTypesStatement extends SharedSQLiteStatement {
    public DeleteAllReportTypesStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM report_types";
    }
}
