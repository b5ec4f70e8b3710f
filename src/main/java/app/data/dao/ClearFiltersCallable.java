/*
 * Executes the repository's filterDeleteAdapter statement once inside a transaction and yields
 * Unit for a Kotlin suspend caller.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearFiltersCallable implements Callable {
    public final FilterRepository repository;

    @Override
    public final Object call() {
        androidx.room.SharedSQLiteStatement statement = repository.filterDeleteAdapter;
        androidx.room.RoomDatabase database = repository.database;
        // The statement is acquired before the transaction and released in the outer finally, so
        // the shared statement is handed back for reuse even if the transaction or the update
        // throws.
        androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();

        Object result;
        try {
            database.beginTransaction();
            try {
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

    public ClearFiltersCallable(FilterRepository repository) {
        this.repository = repository;
    }
}
