/*
 * Inserts one GroupFiltersJunction through the repository's groupIdAdapter inside a transaction
 * and returns the new row id as a Long.
 */
package app.data.dao;

import app.filters.GroupFiltersJunction;
import java.util.concurrent.Callable;

public final class InsertGroupCallable implements Callable {
    public final FilterRepository repository;
    public final GroupFiltersJunction entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = repository.database;
        database.beginTransaction();

        Long result;
        try {
            JunctionGroupFilterInsertionAdapter adapter = repository.groupIdAdapter;
            // The adapter's statement is acquired, bound and executed by hand and released in the
            // inner finally, so it goes back for reuse before the transaction ends.
            androidx.sqlite.db.SupportSQLiteStatement statement = adapter.acquire();
            long rowId;
            try {
                adapter.bind(statement, entity);
                // executeInsert gives the inserted row's id, or -1 if no row was inserted.
                rowId = statement.executeInsert();
            } finally {
                adapter.release(statement);
            }
            result = rowId;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    public InsertGroupCallable(FilterRepository repository, GroupFiltersJunction entity) {
        this.repository = repository;
        this.entity = entity;
    }
}
