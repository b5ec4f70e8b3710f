package app.data.dao;

import ru.zenvavo.database.entities.SearchHistoryEntity;

/**
 * Same columns and bindings as SearchHistoryInsertAdapter, but with no OR clause. A conflict
 * therefore uses the table's declared conflict handling, which is ABORT when none is declared.
 */
public final class SearchHistoryPlainInsertAdapter extends t1.h_2 {
    public SearchHistoryPlainInsertAdapter(final t1.o_2 database) {
        super(database, 1);
    }
    
    @Override
    public String c() {
        return "INSERT INTO `search` (`hashId`,`year`,`status`,`writeTime`,`name`,`imageUrl`,`slugUrl`,`rating`,`type`,`model`,`source`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public void e(final x1.f statement, final Object o) {
        final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity)o;
        // Positions match the column list in c(): for example, getSource() is 11, `source`. Change
        // this together with SearchHistoryInsertAdapter when columns change.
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
