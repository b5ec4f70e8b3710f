package app.data.dao;

import app.filters.GroupFiltersJunction;
import java.util.concurrent.Callable;

public final class InsertGroupCallable implements Callable {
    public final FilterRepository repository;
    public final GroupFiltersJunction entity;

    /**
     * Returns the row id from v0() as a Long. If the insert throws, p() is skipped and k() still
     * runs.
     */
    @Override
    public final Object call() {
        t1.o_2 database = repository.database;
        database.c();

        Long result;
        try {
            JunctionGroupFilterInsertionAdapter adapter = repository.groupIdAdapter;
            x1.f statement = adapter.a();
            long rowId;
            try {
                adapter.e(statement, entity);
                rowId = statement.v0();
            } finally {
                // This inner finally hands the statement back through d() even when binding or
                // v0() throws.
                adapter.d(statement);
            }
            result = rowId;
            database.p();
        } finally {
            database.k();
        }
        return result;
    }

    public InsertGroupCallable(FilterRepository repository, GroupFiltersJunction entity) {
        this.repository = repository;
        this.entity = entity;
    }
}
