package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearGroupsCallable implements Callable {
    public final FilterRepository repository;

    /**
     * Returns from inside the inner try, and both finally blocks still run: k() first, then
     * d(sqlStatement).
     */
    @Override
    public final Object call() {
        t1.u_2 statement = repository.filterClearAdapter;
        t1.o_2 database = repository.database;
        x1.f sqlStatement = statement.a();

        try {
            database.c();
            try {
                sqlStatement.z();
                database.p();
                return Unit.INSTANCE;

            } finally {
                database.k();
            }

        } finally {
            statement.d(sqlStatement);
        }
    }

    public ClearGroupsCallable(FilterRepository repository) {
        this.repository = repository;
    }
}
