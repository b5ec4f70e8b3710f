package app.data.dao;

/**
 * Empties the search table. cleanupEntries runs it.
 */
public final class SearchHistoryDeleteAllQuery extends t1.u_2 {
    public SearchHistoryDeleteAllQuery(final t1.o_2 roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String c() {
        return "DELETE FROM search";
    }
}
