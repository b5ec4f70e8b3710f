package app.data.dao;

import ru.zenvavo.database.LibDatabase;
import t1.SharedSQLiteStatement;

/**
 * Removes the report_types row whose id matches the single bound parameter.
 */
public final class DeleteReportTypeStatement extends SharedSQLiteStatement {
    public DeleteReportTypeStatement(LibDatabase libDatabase) {
        super(libDatabase);
    }

    @Override
    public final String c() {
        return "DELETE FROM report_types WHERE id = ?";
    }
}
