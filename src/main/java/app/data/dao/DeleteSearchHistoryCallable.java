/*
 * Hands the search history entity to the dao's deleteAdapter within a transaction and returns
 * Unit; how many rows matched is not reported.
 */
package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;
import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class DeleteSearchHistoryCallable implements Callable {
    public final SearchHistoryDao dao;
    public final SearchHistoryEntity entity;

    @Override
    public final Object call() {
        androidx.room.RoomDatabase database = dao.database;
        database.beginTransaction();

        try {
            dao.deleteAdapter.handle(entity);
            // Marking success before the finally is what makes endTransaction commit rather than
            // roll back.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public DeleteSearchHistoryCallable(SearchHistoryDao dao, SearchHistoryEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
