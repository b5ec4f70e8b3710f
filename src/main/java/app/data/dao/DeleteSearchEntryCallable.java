package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;
import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class DeleteSearchEntryCallable implements Callable {
    public final SearchHistoryDao dao;
    public final SearchHistoryEntity entity;

    /**
     * Passes the entity to updateAdapter.f. k() runs in finally, and p() runs only when f returns
     * without throwing.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.updateAdapter.f(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public DeleteSearchEntryCallable(SearchHistoryDao dao, SearchHistoryEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
