package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Deletes the row whose hashId equals the entity's mediaId. All other fields are ignored.
 */
public final class SearchHistoryDeleteAdapter extends t1.h_2 {
    public SearchHistoryDeleteAdapter(final t1.o_2 roomDatabase) {
        super(roomDatabase, 0);
    }
    
    @Override
    public String c() {
        return "DELETE FROM `search` WHERE `hashId` = ?";
    }
    
    @Override
    public void e(final x1.f statement, final Object o) {
        statement.m(1, ((SearchHistoryEntity)o).mediaId);
    }
}
