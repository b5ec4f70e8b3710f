package app.data.dao;

import persistence.BaseQuery;

import ru.zenvavo.database.LibDatabase;

public final class MangaHistoryClearQuery extends BaseQuery {

    public MangaHistoryClearQuery(LibDatabase libDatabase) {
        super(libDatabase);
    }

    public String createQuery() {
        // No WHERE clause, so every history row is removed.
        return "DELETE FROM manga_history";
    }
}
