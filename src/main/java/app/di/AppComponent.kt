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
import com.google.android.gms.internal.measurement.z0_2
import content2.RemoteSource
import g7.i_2
import ru.zenvavo.database.LibDatabase
import session.AuthManager
import ab.b_2
import ab.d_2
import net.jalvovia.w_2
import java.util.concurrent.TimeUnit

/**
 * The fields are read only inside ServiceProvider.get(), so their declaration order does not
 * matter. The index given to each provider must match its branch in get().
 */
class AppComponent(val contextProvider: xa.a_2) : BaseAppComponent() {
    val component: AppComponent = this
    var measurementProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 0))
    var databaseProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 2))
    var prefsProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 3))
    var storageManagerProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 5))
    var cookieJarProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 6))
    var httpClientProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 4))
    var repositoryProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 1))
    var providerMapProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 7))
    var cacheRepositoryProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 8))
    var dataSourceProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 10))
    var contentCacheProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 9))
    var downloadManagerProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 11))
    var appManagerProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 12))
    var bookmarkDelegateProvider: d_2<Any?> = b_2.a(ServiceProvider<Any?>(this, 13))

    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceComponentBuilder(component)

    override fun inject() {}

    override fun httpClient(): w_2 = httpClientProvider.get() as w_2

    override fun defaultSet(): i_2<*> = i_2.k

    override fun authManager(): AuthManager = repositoryProvider.get() as AuthManager

    override fun serviceModule(): ServiceModule = ServiceModule(component)

    // Creates the singleton bound to the given index
    class ServiceProvider<T>(
        val owner: AppComponent,
        val index: Int,
    ) : cb.a_2<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (index) {
            0 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                z0_2(context)
            }
            1 -> AuthManager(
                owner.databaseProvider.get() as LibDatabase,
                owner.prefsProvider.get() as SettingsStore,
                owner.httpClientProvider.get() as w_2,
            )
            2 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                // The database is created under the file name "database".
                val builder = t1.n_2.a(context, LibDatabase::class.java, "database")
                builder.l = false
                builder.m_3 = true
                builder.b()
            }
            3 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                SettingsStore(context)
            }
            4 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                val storageProvider = owner.storageManagerProvider.get() as StorageProvider
                val cookieJar = owner.cookieJarProvider.get() as tc.m_2
                // The HTTP cache lives in the cacheDir of the StorageProvider's context, not in
                // the one from contextProvider.
                val cache = tc.c_2(storageProvider.context.cacheDir)
                val builder = w_2.a_2(w_2())
                // Timeouts in seconds
                val unit = TimeUnit.SECONDS
                // These three limits are 20, 80 and 20 seconds. Each is converted from
                // TimeUnit.SECONDS by uc.c_2.b.
                builder.y = uc.c_2.b(20L, unit)
                builder.z = uc.c_2.b(80L, unit)
                builder.A = uc.c_2.b(20L, unit)
                builder.j = cookieJar
                builder.k = cache
                // AppUserAgentInterceptor is appended after any interceptors the builder already
                // holds.
                builder.c.add(AppUserAgentInterceptor(context))
                w_2(builder)
            }
            5 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                StorageProvider(context)
            }
            6 -> WebViewCookieJar()
            7 -> ProviderMap()
            8 -> RemoteSource(
                owner.httpClientProvider.get() as w_2,
                owner.repositoryProvider.get() as AuthManager,
            )
            9 -> ContentCache(owner.dataSourceProvider.get() as SourceRepository)
            10 -> SourceRepository(
                owner.cacheRepositoryProvider.get() as RemoteSource,
                owner.repositoryProvider.get() as AuthManager,
                owner.storageManagerProvider.get() as StorageProvider,
                owner.databaseProvider.get() as LibDatabase,
            )
            11 -> {
                val context = owner.contextProvider.a
                z0_2.w(context)
                DownloadManager(
                    context,
                    owner.httpClientProvider.get() as w_2,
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
                // The constructor takes authManager first, so the order here is the reverse of the
                // lookups.
                val remoteSource = owner.cacheRepositoryProvider.get() as RemoteSource
                val authManager = owner.repositoryProvider.get() as AuthManager
                BookmarkDelegate(authManager, remoteSource)
            }
            else -> throw AssertionError(index)
        } as T
    }
}
