package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Inserts one SearchHistoryEntity into search. With OR ABORT, a row that breaks a constraint fails
 * the statement and undoes its changes, so an existing row is never replaced.
 */
public final class SearchHistoryInsertAdapter extends t1.h_2 {
    public SearchHistoryInsertAdapter(final t1.o_2 roomDatabase) {
        super(roomDatabase, 1);
    }
    
    @Override
    public String c() {
        return "INSERT OR ABORT INTO `search` (`hashId`,`year`,`status`,`writeTime`,`name`,`imageUrl`,`slugUrl`,`rating`,`type`,`model`,`source`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public void e(final x1.f statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // Positions follow the column list in c(), starting at 1: for example, getRating() goes to
        // 8, matching `rating`. Only mediaId and id are bound without a null check.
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
    }
}
