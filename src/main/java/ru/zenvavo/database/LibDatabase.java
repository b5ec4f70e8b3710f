/*
 * Room database declaring four abstract DAO getters. Each final alias only forwards: userDao and
 * settingsDao give whatever serverSync gives, historyDao and readingDao whatever syncRepository
 * gives, itemsDao whatever syncTask gives, and searchHistoryDao whatever searchHistoryTrimmer
 * gives.
 */
package ru.zenvavo.database;

import app.data.dao.SearchHistoryTrimmer;
import app.data.dao.ServerSync;
import app.data.dao.SyncRepository;
import app.data.dao.SyncTask;

import androidx.room.RoomDatabase;

@SuppressWarnings("SpellCheckingInspection")
public abstract class LibDatabase extends RoomDatabase {
	public abstract ServerSync serverSync();

	public abstract SyncTask syncTask();

	public abstract SyncRepository syncRepository();

	public abstract SearchHistoryTrimmer searchHistoryTrimmer();

	// The same DAOs under the names their callers use.
	public final ServerSync userDao() {
		return serverSync();
	}

	public final ServerSync settingsDao() {
		return serverSync();
	}

	public final SyncTask itemsDao() {
		return syncTask();
	}

	public final SyncRepository historyDao() {
		return syncRepository();
	}

	public final SyncRepository readingDao() {
		return syncRepository();
	}

	public final SearchHistoryTrimmer searchHistoryDao() {
		return searchHistoryTrimmer();
	}
}
