/*
 * Supplies SQL that deletes the report_types row whose id equals parameter 1; a NULL parameter
 * matches no row, because = with NULL is never true.
 */
package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteReportTypeStatement extends SharedSQLiteStatement {
    public DeleteReportTypeStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM report_types WHERE id = ?";
    }
}
