package app.data.dao;

/**
 * Deletes rows with one hashId, which deleteByHashId binds at position 1.
 */
public final class SearchHistoryDeleteByIdQuery extends t1.u_2 {
    public SearchHistoryDeleteByIdQuery(final t1.o_2 roomDatabase) {
        super(roomDatabase);
    }
    
    @Override
    public String c() {
        return "DELETE FROM search WHERE hashId = ?";
    }
}
