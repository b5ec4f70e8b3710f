package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Rewrites all twelve columns of the row matched by hashId. With OR ABORT, a constraint violation
 * fails the statement instead of replacing another row.
 */
public final class SearchHistoryUpdateAdapter extends t1.h_2 {
    public SearchHistoryUpdateAdapter(final t1.o_2 roomDatabase) {
        super(roomDatabase, 0);
    }
    
    @Override
    public String c() {
        return "UPDATE OR ABORT `search` SET `hashId` = ?,`year` = ?,`status` = ?,`writeTime` = ?,`name` = ?,`imageUrl` = ?,`slugUrl` = ?,`rating` = ?,`type` = ?,`model` = ?,`source` = ?,`id` = ? WHERE `hashId` = ?";
    }
    
    @Override
    public void e(final x1.f statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // Positions 1 to 12 follow the SET list in c(): for example, getSource() is 11, `source`.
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
        // Position 13 is the WHERE hashId and comes from mediaId, as position 1 does. So this
        // update can only reach the row whose hashId already equals mediaId, and it cannot change
        // a row's hashId.
        statement.m(13, searchHistoryEntity.mediaId);
    }
}
