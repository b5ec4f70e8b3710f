/*
 * Passes the search history entity to the dao's updateAdapter inside a transaction and returns
 * Unit, discarding the count of rows the adapter handled.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;
import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class DeleteSearchEntryCallable implements Callable {
    public final SearchHistoryDao dao;
    public final SearchHistoryEntity entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.updateAdapter.handle(entity);
            // Skipped when handle throws, in which case endTransaction rolls back instead of
            // committing.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public DeleteSearchEntryCallable(SearchHistoryDao dao, SearchHistoryEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
