/*
 * Keeps locally cached server records in step with incoming lists, and hands every read and write
 * to the abstract members a subclass implements. Each open method only forwards to a private body.
 * The companion exposes the same bodies so a subclass can run them from its transaction lambdas.
 * Times written in one call come from a single Date taken before its loop.
 */
package app.data.dao

import app.chapters.CACHE_TTL_LONG
import app.models.AppInfo
import app.models.FolderInfo
import app.models.ServerInfo
import app.models.UserProfile
import app.util.AndroidUtils
import java.util.Date

abstract class ServerSync {
	open suspend fun syncServerTimes(appInfos: List<AppInfo>) = syncServerTimesBody(appInfos)

	private suspend fun syncServerTimesBody(appInfos: List<AppInfo>) {
		// A null result means no cached records, so every incoming item is written.
		val localRecords = loadCachedServers()
		Date().time.also { referenceTime ->
			appInfos.forEach { serverInfo ->
				val cachedServer = localRecords?.firstOrNull { record ->

					record.appId == serverInfo.appId
				}?.let { record ->
					if (AndroidUtils.isTimeExpired(record.updatedAt, CACHE_TTL_LONG)) {
						/**
						 * An expired record is pushed and then treated as missing, so the item is
						 * rewritten below.
						 */
						pushServerTime(record.appId)

						null
					} else {

						record
					}
				}

				// Only items with no cached record, or an expired one, are stamped and saved; a
				// fresh match leaves the item untouched.
				if (cachedServer == null) {
					serverInfo.updatedAt = referenceTime
					updateServerTime(serverInfo)
				}
			}
		}
	}

	open suspend fun syncServerEntries(folders: ArrayList<FolderInfo>) = syncServerEntriesBody(folders)

	private suspend fun syncServerEntriesBody(folders: ArrayList<FolderInfo>) {
		// Runs before any folder is saved, even when the list is empty.
		loadServerList()

		folders.forEach { folder ->
			saveEntry(folder)
		}
	}

	open suspend fun syncImageServers(servers: List<ServerInfo>) = syncImageServersBody(servers)

	private suspend fun syncImageServersBody(servers: List<ServerInfo>) {
		// Both settings calls run before the servers are stamped, even for an empty list.
		loadSettings()
		fetchSetting(key = "image_servers")
		Date().time.also { currentTimestamp ->
			servers.forEach { serverInfo ->
				serverInfo.lastSyncTime = currentTimestamp
				syncImageServer(serverInfo)
			}
		}
	}

	open suspend fun syncUserStateWith() = syncUserStateBody()

	private suspend fun syncUserStateBody() {
		prepareUserState()
		fetchSetting(key = "user_state")
	}

	/** The bodies of the open methods, for the subclass's transaction lambdas. */
	companion object {
		@JvmStatic
		suspend fun syncUserState(dao: ServerSync) = dao.syncUserStateBody()

		@JvmStatic
		suspend fun syncServerTimes(dao: ServerSync, appInfos: List<AppInfo>) = dao.syncServerTimesBody(appInfos)

		@JvmStatic
		suspend fun syncServerEntries(dao: ServerSync, folders: ArrayList<FolderInfo>) = dao.syncServerEntriesBody(folders)

		@JvmStatic
		suspend fun syncImageServers(dao: ServerSync, servers: List<ServerInfo>) = dao.syncImageServersBody(servers)
	}

	abstract suspend fun loadServerList()

	abstract suspend fun saveEntry(folderInfo: FolderInfo)

	abstract suspend fun syncImageServer(serverInfo: ServerInfo)

	abstract suspend fun updateServerTime(
		appInfo: AppInfo,
	)

	abstract suspend fun loadCachedServers(): List<AppInfo>?

	abstract suspend fun prepareUserState()

	abstract suspend fun loadPendingItems()

	abstract suspend fun clearStale(): List<ServerInfo>?

	abstract suspend fun saveServerEntries(): List<FolderInfo>

	abstract suspend fun loadServerIds(): UserProfile?

	abstract suspend fun saveServerList(profile: UserProfile)

	abstract suspend fun fetchSetting(key: String)

	abstract suspend fun loadSettings()

	abstract suspend fun pushServerTime(appId: Long)
}
