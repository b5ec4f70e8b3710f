package app.data.dao;

import persistence.BaseQuery;

import ru.zenvavo.database.LibDatabase;

public final class FiltersSequenceResetQuery extends BaseQuery {

    public FiltersSequenceResetQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        // Removing the filters entry from sqlite_sequence resets its AUTOINCREMENT counter.
        return "DELETE FROM sqlite_sequence WHERE name = 'filters'";
    }
}
