/*
 * Runs a Room query and turns each result row into a FolderInfo, returning them as an ArrayList
 * when invoked as a Callable. call looks up every column index once, then walks the cursor row by
 * row. It closes the cursor and releases the query whether or not an error occurs, so an instance
 * serves one call only.
 */
package app.data.dao

import app.models.FolderInfo
import app.packages.Converters
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.concurrent.Callable

class CursorQuery(val holder: AppDataDao, val session: RoomSQLiteQuery) : Callable<ArrayList<FolderInfo>> {

    override fun call(): ArrayList<FolderInfo> {
        val cursor = query(holder.database, session, false, null)
        try {
            // getColumnIndexOrThrow fails at once if the result lacks any of these columns, before
            // any row is read.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val countIndex = getColumnIndexOrThrow(cursor, "count")
            val notifyIndex = getColumnIndexOrThrow(cursor, "notify")
            val colorIndex = getColumnIndexOrThrow(cursor, "color")
            val textColorIndex = getColumnIndexOrThrow(cursor, "textColor")
            val siteIdsIndex = getColumnIndexOrThrow(cursor, "siteIds")
            // Sized from the row count so the list need not grow while it is filled.
            val result = ArrayList<FolderInfo>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = FolderInfo()
                entry.folderId = cursor.getInt(idIndex)
                entry.name = cursor.getString(nameIndex)
                entry.itemCount = cursor.getInt(countIndex)
                // Any nonzero value in notify makes isPublic true, and 0 makes it false.
                entry.isPublic = cursor.getInt(notifyIndex) != 0
                entry.sortOrder = cursor.getInt(colorIndex)
                entry.parentId = cursor.getInt(textColorIndex)
                val rawSiteIds =
                    if (!cursor.isNull(siteIdsIndex)) cursor.getString(siteIdsIndex) else null
                entry.siteIds = Converters.splitIds(rawSiteIds)
                result.add(entry)
            }
            return result
        } finally {
            // Runs on success and on exception alike.
            cursor.close()
            session.release()
        }
    }
}
