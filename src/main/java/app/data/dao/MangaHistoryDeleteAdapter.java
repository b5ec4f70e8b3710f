package app.data.dao;

import media.ChapterItem;

import persistence.BaseEntityAdapter;

import ru.zenvavo.database.LibDatabase;

import sqlite.SqlStatement;

public final class MangaHistoryDeleteAdapter extends BaseEntityAdapter {

    public MangaHistoryDeleteAdapter(LibDatabase libDatabase) {
        super(libDatabase, 0);
    }

    /**
     * Matches by id only; the item's other fields are ignored.
     */
    public String createQuery() {
        return "DELETE FROM `manga_history` WHERE `id` = ?";
    }

    public void bind(SqlStatement supportSQLiteStatement, Object obj) {
        // The single parameter is the item's id.
        supportSQLiteStatement.bindLong(1, ((ChapterItem) obj).id);
    }
}
