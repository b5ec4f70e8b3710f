package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;
import ru.zenvavo.database.entities.SearchHistoryEntity;

public final class DeleteSearchHistoryCallable implements Callable {
    public final SearchHistoryDao dao;
    public final SearchHistoryEntity entity;

    /**
     * Passes the entity to deleteAdapter.f. k() runs in finally, and p() runs only when f returns
     * without throwing.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.deleteAdapter.f(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public DeleteSearchHistoryCallable(SearchHistoryDao dao, SearchHistoryEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
