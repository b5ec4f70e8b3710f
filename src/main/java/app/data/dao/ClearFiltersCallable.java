package app.data.dao;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearFiltersCallable implements Callable {
    public final FilterRepository repository;

    /**
     * Runs filterDeleteAdapter's statement between c() and k(). d(sqlStatement) sits in the outer
     * finally, so it runs even if c(), z() or k() throws.
     */
    @Override
    public final Object call() {
        t1.u_2 statement = repository.filterDeleteAdapter;
        t1.o_2 database = repository.database;
        x1.f sqlStatement = statement.a();

        Object result;
        try {
            database.c();
            try {
                sqlStatement.z();
                database.p();
                result = Unit.INSTANCE;
            } finally {
                database.k();
            }
        } finally {
            statement.d(sqlStatement);
        }

        return result;
    }

    public ClearFiltersCallable(FilterRepository repository) {
        this.repository = repository;
    }
}
