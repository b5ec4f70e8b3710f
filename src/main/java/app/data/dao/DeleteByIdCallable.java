/*
 * Runs the dao's reportTypeDeleteQuery statement with rowId bound to its single placeholder,
 * inside a transaction, and returns Unit.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteByIdCallable implements Callable {
    public final AppDataDao dao;
    public final long rowId;

    @Override
    public final Object call() {
        androidx.room.SharedSQLiteStatement statement = dao.reportTypeDeleteQuery;
        androidx.room.RoomDatabase database = dao.database;
        androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();
        // Placeholder indexes are 1-based, so the id fills the first ?; the binding happens before
        // the transaction begins.
        sqlStatement.bindLong(1, rowId);

        Object result;
        try {
            database.beginTransaction();
            try {
                // The affected-row count is discarded, so an id that matches no row still
                // completes normally with Unit.
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            statement.release(sqlStatement);
        }

        return result;
    }

    public DeleteByIdCallable(AppDataDao dao, long rowId) {
        this.dao = dao;
        this.rowId = rowId;
    }
}
