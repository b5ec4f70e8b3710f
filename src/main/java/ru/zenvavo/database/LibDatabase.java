package ru.zenvavo.database;

import app.data.dao.SearchHistoryTrimmer;
import app.data.dao.ServerSync;
import app.data.dao.SyncRepository;
import app.data.dao.SyncTask;

import androidx.room.RoomDatabase;

/**
 * Subclasses supply all four accessors; none has a body here.
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class LibDatabase extends RoomDatabase {
	public abstract ServerSync serverSync();

	public abstract SyncTask syncTask();

	public abstract SyncRepository syncRepository();

	public abstract SearchHistoryTrimmer searchHistoryTrimmer();
}
