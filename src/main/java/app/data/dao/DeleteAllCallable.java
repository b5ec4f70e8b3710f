/*
 * Runs one shared delete-style statement inside a database transaction when called and returns
 * Kotlin's Unit. The statement comes from the repository's searchHistoryAdapter and is handed back
 * to it afterwards, so the compiled statement can be reused by later calls.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteAllCallable implements Callable {
    public final FilterRepository dao;

    public DeleteAllCallable(FilterRepository filterRepository) {
        this.dao = filterRepository;
    }

    @Override
    public final Object call() {
        FilterRepository filterRepository = this.dao;
        // Acquired before the transaction and released in the outer finally, so it goes back to
        // the adapter even if the transaction cannot start or the update throws.
        SupportSQLiteStatement supportSQLiteStatementAcquire = filterRepository.searchHistoryAdapter.acquire();
        RoomDatabase database = filterRepository.database;
        try {
            // c(), p() and k() begin, mark successful and end the transaction
            database.beginTransaction();
            try {
                supportSQLiteStatementAcquire.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            filterRepository.searchHistoryAdapter.release(supportSQLiteStatementAcquire);
        }
    }
}
