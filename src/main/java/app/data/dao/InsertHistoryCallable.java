package app.data.dao;

import app.models.FolderInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertHistoryCallable implements Callable {
    public final AppDataDao dao;
    public final FolderInfo entity;

    /**
     * k() sits in finally, so it runs on every exit. p() is reached only when g(entity) returns
     * without throwing.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.folderInsertAdapter.g(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public InsertHistoryCallable(AppDataDao dao, FolderInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
