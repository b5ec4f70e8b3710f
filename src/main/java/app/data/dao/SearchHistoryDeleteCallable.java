/*
 * Passes the held SearchHistoryEntity to the dao's insertAdapter inside a transaction when called,
 * and returns Kotlin's Unit.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;
import ru.zenvavo.database.entities.SearchHistoryEntity;
import androidx.room.RoomDatabase;

public final class SearchHistoryDeleteCallable implements Callable {
    public final SearchHistoryDao historyDao;
    public final SearchHistoryEntity entity;

    public SearchHistoryDeleteCallable(SearchHistoryDao searchHistoryDao, SearchHistoryEntity searchHistoryEntity) {
        this.historyDao = searchHistoryDao;
        this.entity = searchHistoryEntity;
    }

    @Override
    public final Object call() {
        SearchHistoryDao searchHistoryDao = this.historyDao;
        RoomDatabase database = searchHistoryDao.database;
        // c(), p() and k() begin, mark successful and end the transaction
        database.beginTransaction();
        try {
            // insert binds the entity into the adapter's INSERT statement and runs it, and the
            // adapter's own conflict clause decides what a duplicate does. If it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            searchHistoryDao.insertAdapter.insert(this.entity);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
