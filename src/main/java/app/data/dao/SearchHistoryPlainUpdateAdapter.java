package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Same SET list as SearchHistoryUpdateAdapter, but with no OR clause. A conflict therefore falls
 * back to the table's declared handling, which is ABORT when none is declared.
 */
public final class SearchHistoryPlainUpdateAdapter extends t1.h_2 {
    public SearchHistoryPlainUpdateAdapter(final t1.o_2 database) {
        super(database, 0);
    }
    
    @Override
    public String c() {
        return "UPDATE `search` SET `hashId` = ?,`year` = ?,`status` = ?,`writeTime` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`rating` = ?,`type` = ?,`model` = ?,`source` = ?,`id` = ? WHERE `hashId` = ?";
    }
    
    @Override
    public void e(final x1.f statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        statement.m(1, searchHistoryEntity.mediaId);
        if (searchHistoryEntity.year == null) {
            statement.c0(2);
        }
        else {
            statement.i(2, searchHistoryEntity.year);
        }
        if (searchHistoryEntity.status == null) {
            statement.c0(3);
        }
        else {
            statement.i(3, searchHistoryEntity.status);
        }
        if (searchHistoryEntity.writeTime == null) {
            statement.c0(4);
        }
        else {
            statement.i(4, searchHistoryEntity.writeTime);
        }
        if (searchHistoryEntity.getName() == null) {
            statement.c0(5);
        }
        else {
            statement.i(5, searchHistoryEntity.getName());
        }
        if (searchHistoryEntity.getImageUrl() == null) {
            statement.c0(6);
        }
        else {
            statement.i(6, searchHistoryEntity.getImageUrl());
        }
        if (searchHistoryEntity.getSlugUrl() == null) {
            statement.c0(7);
        }
        else {
            statement.i(7, searchHistoryEntity.getSlugUrl());
        }
        if (searchHistoryEntity.getRating() == null) {
            statement.c0(8);
        }
        else {
            statement.i(8, searchHistoryEntity.getRating());
        }
        if (searchHistoryEntity.getType() == null) {
            statement.c0(9);
        }
        else {
            statement.i(9, searchHistoryEntity.getType());
        }
        if (searchHistoryEntity.getModel() == null) {
            statement.c0(10);
        }
        else {
            statement.i(10, searchHistoryEntity.getModel());
        }
        if (searchHistoryEntity.getSource() == null) {
            statement.c0(11);
        }
        else {
            statement.i(11, searchHistoryEntity.getSource());
        }
        statement.m(12, searchHistoryEntity.getId());
        // Positions 1 and 13 both come from mediaId. So the WHERE only matches the row already
        // keyed by mediaId, and hashId is never changed.
        statement.m(13, searchHistoryEntity.mediaId);
    }
}
