package app.data.dao;

import app.models.ServerInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertEntryCallable implements Callable {
    public final AppDataDao dao;
    public final ServerInfo entity;

    /**
     * Passes the ServerInfo to reportTypeInsertAdapter.g. k() runs in finally, and p() runs only
     * after g returns normally.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.reportTypeInsertAdapter.g(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public InsertEntryCallable(AppDataDao dao, ServerInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
