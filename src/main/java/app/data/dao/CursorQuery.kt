package app.data.dao

import app.models.FolderInfo
import app.packages.Converters
import database.Session
import dbutil.ColumnIndexHelper
import dbutil.QueryHelper
import java.util.concurrent.Callable

/**
 * Reads every row of the session's query into FolderInfo objects; the cursor and session are
 * always closed and released before returning.
 */
class CursorQuery(val holder: AppDataDao, val session: Session) : Callable<ArrayList<FolderInfo>> {

    override fun call(): ArrayList<FolderInfo> {
        val cursor = QueryHelper.query(holder.database, session, false)
        try {
            val idIndex = ColumnIndexHelper.columnIndex(cursor, "id")
            val nameIndex = ColumnIndexHelper.columnIndex(cursor, "name")
            val countIndex = ColumnIndexHelper.columnIndex(cursor, "count")
            val notifyIndex = ColumnIndexHelper.columnIndex(cursor, "notify")
            val colorIndex = ColumnIndexHelper.columnIndex(cursor, "color")
            val textColorIndex = ColumnIndexHelper.columnIndex(cursor, "textColor")
            val siteIdsIndex = ColumnIndexHelper.columnIndex(cursor, "siteIds")
            // Presized to the row count; an empty cursor yields an empty list.
            val result = ArrayList<FolderInfo>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = FolderInfo()
                entry.folderId = cursor.getInt(idIndex)
                entry.name = cursor.getString(nameIndex)
                entry.itemCount = cursor.getInt(countIndex)
                // Any nonzero value counts as true.
                entry.isPublic = cursor.getInt(notifyIndex) != 0
                entry.sortOrder = cursor.getInt(colorIndex)
                entry.parentId = cursor.getInt(textColorIndex)
                // A NULL column passes null to the converter instead of calling getString on it.
                val rawSiteIds =
                    if (!cursor.isNull(siteIdsIndex)) cursor.getString(siteIdsIndex) else null
                entry.siteIds = Converters.stringToIntegerArray(rawSiteIds)
                result.add(entry)
            }
            return result
        } finally {
            // Runs even when a read throws; the cursor is closed before the session is released.
            cursor.close()
            session.release()
        }
    }
}
