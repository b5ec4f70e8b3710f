package app.data.dao;

import app.models.AppInfo;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertSiteCallable implements Callable {
    public final AppDataDao dao;
    public final AppInfo entity;

    /**
     * Hands the AppInfo to folderDeleteQuery.g. k() runs in finally, and p() runs only when g
     * returns without throwing.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.folderDeleteQuery.g(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public InsertSiteCallable(AppDataDao dao, AppInfo entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
