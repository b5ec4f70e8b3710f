/*
 * Builds the app's shared services on first demand and keeps one instance of each. Every field
 * wraps a ServiceProvider carrying an integer index in DoubleCheck, which caches the first result.
 * Calling get() runs the matching branch of ServiceProvider.get(), and that branch pulls its own
 * dependencies from the owner's other fields. For example, the first request for the HTTP client
 * also builds the storage provider and the cookie jar. The public getters hand out the cached
 * client and AuthManager.
 */
package app.di

import app.bookmarks2.BookmarkDelegate
import app.chapters.SourceRepository
import app.client.AppManager
import app.client.SettingsStore
import app.download.DownloadManager
import app.hilt.ProviderMap
import app.http.AppUserAgentInterceptor
import app.http.WebViewCookieJar
import app.storage.StorageProvider
import app.ui.cache.ContentCache
import androidx.room.Room
import content2.RemoteSource
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import notifications.PushNotificationManager
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import ru.zenvavo.database.LibDatabase
import session.AuthManager
import java.util.concurrent.TimeUnit
import com.google.android.gms.internal.measurement.z0_2

/**
 * contextProvider supplies the application Context that every context-needing branch reads through
 * the Hilt factory.
 */
class AppComponent(val contextProvider: ApplicationContextModule) : BaseReceiver() {
    /**
     * Same object as this, handed to both component builders below.
     */
    val component: AppComponent = this
    /**
     * Each index must select the branch that builds the field's declared type. The cast in get()
     * is unchecked, so a wrong index only fails later, as a ClassCastException at the caller's
     * cast.
     */
    @JvmField
    var measurementProvider: Provider<PushNotificationManager> = DoubleCheck.provider(ServiceProvider<PushNotificationManager>(this, 0))
    @JvmField
    var databaseProvider: Provider<LibDatabase> = DoubleCheck.provider(ServiceProvider<LibDatabase>(this, 2))
    @JvmField
    var prefsProvider: Provider<SettingsStore> = DoubleCheck.provider(ServiceProvider<SettingsStore>(this, 3))
    @JvmField
    var storageManagerProvider: Provider<StorageProvider> = DoubleCheck.provider(ServiceProvider<StorageProvider>(this, 5))
    @JvmField
    var cookieJarProvider: Provider<CookieJar> = DoubleCheck.provider(ServiceProvider<CookieJar>(this, 6))
    /**
     * Index 4 needs the storage and cookie-jar providers declared above it, but field order does
     * not matter. Dependencies are read when get() runs, not while these fields are initialised.
     */
    @JvmField
    var httpClientProvider: Provider<OkHttpClient> = DoubleCheck.provider(ServiceProvider<OkHttpClient>(this, 4))
    /**
     * Despite the field name, index 1 builds AuthManager from the database, settings and HTTP
     * client singletons.
     */
    @JvmField
    var repositoryProvider: Provider<AuthManager> = DoubleCheck.provider(ServiceProvider<AuthManager>(this, 1))
    @JvmField
    var providerMapProvider: Provider<ProviderMap> = DoubleCheck.provider(ServiceProvider<ProviderMap>(this, 7))
    @JvmField
    var cacheRepositoryProvider: Provider<RemoteSource> = DoubleCheck.provider(ServiceProvider<RemoteSource>(this, 8))
    /**
     * Indices 10 and 9 follow the dependency here: ContentCache (9) is built from the
     * SourceRepository (10) singleton.
     */
    @JvmField
    var dataSourceProvider: Provider<SourceRepository> = DoubleCheck.provider(ServiceProvider<SourceRepository>(this, 10))
    @JvmField
    var contentCacheProvider: Provider<ContentCache> = DoubleCheck.provider(ServiceProvider<ContentCache>(this, 9))
    @JvmField
    var downloadManagerProvider: Provider<DownloadManager> = DoubleCheck.provider(ServiceProvider<DownloadManager>(this, 11))
    @JvmField
    var appManagerProvider: Provider<AppManager> = DoubleCheck.provider(ServiceProvider<AppManager>(this, 12))
    @JvmField
    var bookmarkDelegateProvider: Provider<BookmarkDelegate> = DoubleCheck.provider(ServiceProvider<BookmarkDelegate>(this, 13))

    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceComponentBuilder(component)

    override fun initialize() {}

    /**
     * Returns the single cached OkHttpClient. The first call also creates its storage provider and
     * cookie jar.
     */
    override fun getProvider(): OkHttpClient = httpClientProvider.get() as OkHttpClient

    /**
     * No flags are supplied; the set is always empty.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Returns the shared AuthManager, building its database, settings and client singletons on
     * first use.
     */
    override fun resolveSource(): AuthManager = repositoryProvider.get() as AuthManager

    override fun retainedComponentBuilder(): ServiceModule = ServiceModule(component)

    // Creates the singleton bound to the given index
    class ServiceProvider<T>(
        val owner: AppComponent,
        val index: Int,
    ) : Provider<T> {
        // Runs at most once per index, because DoubleCheck caches the result. An index outside 0
        // to 13 throws AssertionError on the first get(), not when the component is constructed.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (index) {
            0 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                // The context-only singleton that FcmNotificationService and
                // NotificationBroadcastReceiver inject.
                PushNotificationManager(context)
            }
            1 -> AuthManager(
                owner.databaseProvider.get() as LibDatabase,
                owner.prefsProvider.get() as SettingsStore,
                owner.httpClientProvider.get() as OkHttpClient,
            )
            2 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                // If no migration path exists, Room drops and recreates the tables in the
                // "database" file, so stored data is lost instead of the open failing.
                Room.databaseBuilder(context, LibDatabase::class.java, "database")
                    .fallbackToDestructiveMigration()
                    .build()
            }
            3 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                SettingsStore(context)
            }
            4 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                val storageProvider = owner.storageManagerProvider.get() as StorageProvider
                val cookieJar = owner.cookieJarProvider.get() as CookieJar
                // The response cache lives in the app cache directory, capped at 10 shl 20 = 10 ×
                // 1,048,576 = 10,485,760 bytes (10 MiB).
                val cache = Cache(storageProvider.context.cacheDir, 10L shl 20)
                val builder = OkHttpClient().newBuilder()
                // Timeouts in seconds
                val unit = TimeUnit.SECONDS
                // These three limits are 20, 80 and 20 seconds: connect, read and write.
                builder.connectTimeout(20L, unit)
                builder.readTimeout(80L, unit)
                builder.writeTimeout(20L, unit)
                builder.cookieJar(cookieJar)
                builder.cache(cache)
                // Every request built by this client passes through the user-agent interceptor,
                // which receives the application context.
                builder.addInterceptor(AppUserAgentInterceptor(context))
                builder.build()
            }
            5 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                StorageProvider(context)
            }
            // Needs no dependencies, so first use creates it directly.
            6 -> WebViewCookieJar()
            7 -> ProviderMap()
            // Shares the same client and AuthManager instances as every other consumer, since both
            // come from cached providers.
            8 -> RemoteSource(
                owner.httpClientProvider.get() as OkHttpClient,
                owner.repositoryProvider.get() as AuthManager,
            )
            9 -> ContentCache(owner.dataSourceProvider.get() as SourceRepository)
            // A first request here can build a long chain: RemoteSource, then the client,
            // AuthManager, storage and database. Each of these is created only once.
            10 -> SourceRepository(
                owner.cacheRepositoryProvider.get() as RemoteSource,
                owner.repositoryProvider.get() as AuthManager,
                owner.storageManagerProvider.get() as StorageProvider,
                owner.databaseProvider.get() as LibDatabase,
            )
            11 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.contextProvider)
                z0_2.w(context)
                // Every argument except the context is a cached singleton, so the download manager
                // works on the same client, storage, settings and repositories as the rest of the
                // app.
                DownloadManager(
                    context,
                    owner.httpClientProvider.get() as OkHttpClient,
                    owner.storageManagerProvider.get() as StorageProvider,
                    owner.prefsProvider.get() as SettingsStore,
                    owner.cacheRepositoryProvider.get() as RemoteSource,
                    owner.dataSourceProvider.get() as SourceRepository,
                )
            }
            12 -> AppManager(
                owner.cacheRepositoryProvider.get() as RemoteSource,
                owner.storageManagerProvider.get() as StorageProvider,
                owner.prefsProvider.get() as SettingsStore,
            )
            13 -> {
                val remoteSource = owner.cacheRepositoryProvider.get() as RemoteSource
                val authManager = owner.repositoryProvider.get() as AuthManager
                // The constructor takes the AuthManager first, although the RemoteSource is
                // fetched first.
                BookmarkDelegate(authManager, remoteSource)
            }
            else -> throw AssertionError(index)
        } as T
    }
}
