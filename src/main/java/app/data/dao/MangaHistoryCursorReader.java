/*
 * Runs a prepared Room query against the history DAO's database and turns each cursor row into a
 * ChapterItem, returning the items as a list in cursor order. Column positions are looked up by
 * name once and then read for every row. Nullable columns are checked with isNull and become null,
 * while the other numeric columns are read without a check. The cursor is closed and the query
 * released whether mapping succeeds or throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import media.ChapterItem;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MangaHistoryCursorReader implements Callable {

    public final MangaHistoryDao dao;
    public final RoomSQLiteQuery statement;

    public MangaHistoryCursorReader(MangaHistoryDao dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public Object call() {
        // false tells DBUtil not to copy the cursor, so rows are read straight from the database
        // cursor.
        Cursor query = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int volumeIndex = CursorUtil.getColumnIndex(query, "volume");
            int numberIndex = CursorUtil.getColumnIndex(query, "number");
            int branchIdIndex = CursorUtil.getColumnIndex(query, "branchId");
            int teamLabelIndex = CursorUtil.getColumnIndex(query, "teamLabel");
            int progressIndex = CursorUtil.getColumnIndex(query, "progress");
            int totalProgressIndex = CursorUtil.getColumnIndex(query, "totalProgress");
            int idIndex = CursorUtil.getColumnIndex(query, "id");
            int nameIndex = CursorUtil.getColumnIndex(query, "name");
            int imageUrlIndex = CursorUtil.getColumnIndex(query, "imageUrl");
            int slugUrlIndex = CursorUtil.getColumnIndex(query, "slugUrl");
            int typeIndex = CursorUtil.getColumnIndex(query, "type");
            int modelIndex = CursorUtil.getColumnIndex(query, "model");
            int sourceIndex = CursorUtil.getColumnIndex(query, "source");
            int contentIdIndex = CursorUtil.getColumnIndex(query, "contentId");
            int localVersionIndex = CursorUtil.getColumnIndex(query, "localVersion");
            int isFinishedIndex = CursorUtil.getColumnIndex(query, "isFinished");
            int writeTimeIndex = CursorUtil.getColumnIndex(query, "writeTime");
            // Sized from getCount so the list need not grow; an empty result gives an empty list,
            // not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The argument order differs from the index lookups above: id and the descriptive
                // columns come first, then contentId, localVersion, isFinished and writeTime, and
                // volume through totalProgress come last. isFinished is true for any nonzero
                // value, and localVersion and branchId are boxed so that null can be passed.
                arrayList.add(new ChapterItem(query.getLong(idIndex),
                        query.isNull(nameIndex) ? null : query.getString(nameIndex),
                        query.isNull(imageUrlIndex) ? null : query.getString(imageUrlIndex),
                        query.isNull(slugUrlIndex) ? null : query.getString(slugUrlIndex),
                        query.isNull(typeIndex) ? null : query.getString(typeIndex),
                        query.isNull(modelIndex) ? null : query.getString(modelIndex),
                        query.isNull(sourceIndex) ? null : query.getString(sourceIndex),
                        query.getLong(contentIdIndex),
                        query.isNull(localVersionIndex) ? null : Integer.valueOf(query.getInt(localVersionIndex)),
                        query.getInt(isFinishedIndex) != 0,
                        query.getLong(writeTimeIndex),
                        query.isNull(volumeIndex) ? null : query.getString(volumeIndex),
                        query.isNull(numberIndex) ? null : query.getString(numberIndex),
                        query.isNull(branchIdIndex) ? null : Long.valueOf(query.getLong(branchIdIndex)),
                        query.isNull(teamLabelIndex) ? null : query.getString(teamLabelIndex),
                        query.getInt(progressIndex),
                        query.getInt(totalProgressIndex)));
            }
            return arrayList;
        } finally {
            // The query is released after this single read, so one instance answers one call.
            query.close();
            this.statement.release();
        }
    }
}
