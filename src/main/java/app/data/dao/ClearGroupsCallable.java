/*
 * Runs the repository's filterClearAdapter statement once inside a transaction and returns Unit to
 * the suspend caller.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearGroupsCallable implements Callable {
    public final FilterRepository repository;

    @Override
    public final Object call() {
        androidx.room.SharedSQLiteStatement statement = repository.filterClearAdapter;
        androidx.room.RoomDatabase database = repository.database;
        androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();

        try {
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
                // Returning from inside the try still runs both finally blocks in order:
                // endTransaction commits because the transaction was marked successful, and then
                // the statement is released.
                return Unit.INSTANCE;

            } finally {
                database.endTransaction();
            }

        } finally {
            statement.release(sqlStatement);
        }
    }

    public ClearGroupsCallable(FilterRepository repository) {
        this.repository = repository;
    }
}
