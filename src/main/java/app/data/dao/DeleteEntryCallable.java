package app.data.dao;

import app.models.UserProfile;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteEntryCallable implements Callable {
    public final AppDataDao dao;
    public final UserProfile entity;

    /**
     * Passes the UserProfile to imageServerInsertAdapter.g. k() runs in finally, and p() runs only
     * after g returns normally.
     */
    @Override
    public final Object call() {
        t1.o_2 database = dao.database;
        database.c();

        try {
            dao.imageServerInsertAdapter.g(entity);
            database.p();
            return Unit.INSTANCE;
        } finally {
            database.k();
        }
    }

    public DeleteEntryCallable(AppDataDao dao, UserProfile entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
