/*
 * Builds, on demand, the objects that a class-keyed provider map hands out for one
 * SavedStateHandle. Each SwitchingProvider carries an index, and its get() switch constructs the
 * class for that index. The arguments come from AppComponent (held as componentImpl), from
 * AppModule's PageLoader provider, and from this component's own handle and ChapterLoader. The
 * constructor creates one provider for each index from 0 to 37 and wraps only index 25 in
 * DoubleCheck. getHiltViewModelMap then keys 37 of them by class, leaving out index 25, which is
 * reached only through themeHelper inside the reader case. Nothing is built until some provider's
 * get() is called.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.base.SimilarViewModel;
import app.bookmarks.BookmarksViewModel;
import app.bookmarks2.BookmarkDelegate;
import app.catalog.CatalogViewModel;
import app.chapters.SourceRepository;
import app.client.AppManager;
import app.client.SettingsStore;
import app.collection.UserCollectionsViewModel;
import app.collection.ui.CollectionPreviewViewModel;
import app.collections.create.CollectionCreateViewModel;
import app.comments2.CommentFormViewModel;
import app.comments2.CommentsViewModel2;
import app.download.DownloadManager;
import app.downloads.DownloadsViewModel;
import app.friends.FriendsViewModel;
import app.hilt2.RankingViewModel;
import app.ignore.IgnoreListViewModel;
import app.injection.fragment.BansPagingSource;
import app.notifications.NotificationsViewModel;
import app.profile.ProfileViewModel;
import app.reader.ReaderViewModel;
import app.reader2.ChapterLoader;
import app.reader2.PageLoader;
import app.report.ReportViewModel;
import app.review.ReviewViewModel;
import app.reviews.ui.ReviewListSource;
import app.settings.content.ContentFilterViewModel;
import app.storage.StorageProvider;
import app.tabtop.TopViewsViewModel;
import app.ui.cache.ContentCache;
import app.ui.collections.CollectionsViewModel;
import app.ui.fragment.FranchisesViewModel;
import app.ui.search.SearchViewModel;
import app.ui2.ContentViewModel;
import comments.UserCommentsViewModel;
import content2.RemoteSource;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Provider;
import faq.FaqViewModel;
import favourites.FavouritesDataSource;
import home.HomeViewModel;
import java.util.Collections;
import java.util.Map;
import person.viewmodel.PersonViewModel;
import ru.zenvavo.database.LibDatabase;
import ru.zenvavo.ui.main.MainViewModel;
import session.AuthManager;
import ui.history.HistoryViewModel;
import ui.preview.PreviewViewModel;
import ui.settings.notifications.ClearHistoryViewModel;
import ui.team.TeamViewModel;

/**
 * Fulfils the ViewModel factory entry point inherited from BaseComponent by returning providers
 * rather than instances, so every object is created only when a caller asks a provider for it.
 */
public final class AppComponent2 extends BaseComponent {

    /**
     * Holds the SavedStateHandle given to the constructor; every case that takes a handle receives
     * this same object, so all objects built through one AppComponent2 share it.
     */
    public final SavedStateHandle lifecycleOwner;

    // Creates the instance registered under providerIndex.
    public static final class SwitchingProvider<T> implements Provider<T> {

        /**
         * Supplies most constructor arguments: its providers yield the AuthManager, RemoteSource,
         * SettingsStore, ContentCache, LibDatabase, StorageProvider, DownloadManager, AppManager,
         * SourceRepository and BookmarkDelegate values, each fetched at the moment an object is
         * built.
         */
        public final AppComponent componentImpl;
        /**
         * Used only by the reader case, for its PageLoader.
         */
        public final AppModule moduleImpl;
        /**
         * Back reference to the owning component, read for lifecycleOwner and themeHelper when
         * get() runs, not when the provider is created.
         */
        public final AppComponent2 appComponent;
        /**
         * Picks the switch branch; the constructor passes only 0 to 37, and any other value ends
         * in the AssertionError.
         */
        public final int providerIndex;

        /**
         * Only stores its arguments; no dependency is looked up until get() is called.
         */
        public SwitchingProvider(AppComponent componentImpl, AppModule moduleImpl, AppComponent2 appComponent, int providerIndex) {
            this.componentImpl = componentImpl;
            this.moduleImpl = moduleImpl;
            this.appComponent = appComponent;
            this.providerIndex = providerIndex;
        }

        /**
         * Each call builds a fresh object with new; only the DoubleCheck around index 25 turns
         * repeated calls into one shared instance. The (T) casts are unchecked, so if a field were
         * ever paired with the wrong index the mismatch would surface as a ClassCastException
         * where the caller uses the result, not here.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // The index order matches the order of entries in getHiltViewModelMap, except that
            // index 25 is skipped there.
            switch (providerIndex) {
                // Index 0 and the other cases without a handle (2, 5, 8, 9, 11, 14 to 19, 25, 29,
                // 33, 34) do not depend on the saved state; every other case passes lifecycleOwner
                // as its first argument.
                case 0: {
                    return (T) new BansPagingSource(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 1: {
                    return (T) new BookmarksViewModel(
                            appComponent.lifecycleOwner,
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get()
                    );
                }
                // This is app.catalog.CatalogViewModel; index 33 builds a different class with the
                // same simple name from app.catalog2, which is why that case and its map key are
                // written fully qualified.
                case 2: {
                    return (T) new CatalogViewModel(
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get()
                    );
                }
                case 3: {
                    return (T) new CollectionCreateViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 4: {
                    return (T) new CollectionPreviewViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 5: {
                    return (T) new CollectionsViewModel(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 6: {
                    return (T) new CommentFormViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 7: {
                    return (T) new CommentsViewModel2(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 8: {
                    return (T) new ContentFilterViewModel(
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get()
                    );
                }
                // The only case built from the storage and download managers alone, with no
                // session, remote or settings dependency.
                case 9: {
                    return (T) new DownloadsViewModel(
                            (StorageProvider) componentImpl.storageManagerProvider.get(),
                            (DownloadManager) componentImpl.downloadManagerProvider.get()
                    );
                }
                case 10: {
                    return (T) new FaqViewModel(
                            appComponent.lifecycleOwner,
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 11: {
                    return (T) new FavouritesDataSource(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 12: {
                    return (T) new FranchisesViewModel(
                            appComponent.lifecycleOwner,
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 13: {
                    return (T) new FriendsViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                // Needs only the database, so building it does not touch the session or remote
                // providers.
                case 14: {
                    return (T) new HistoryViewModel(
                            (LibDatabase) componentImpl.databaseProvider.get()
                    );
                }
                case 15: {
                    return (T) new HomeViewModel(
                            (LibDatabase) componentImpl.databaseProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (AppManager) componentImpl.appManagerProvider.get()
                    );
                }
                case 16: {
                    return (T) new IgnoreListViewModel(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                // Takes six component dependencies and no handle; argument order must match the
                // constructor's parameter list, since several parameters share no type check
                // beyond the casts.
                case 17: {
                    return (T) new MainViewModel(
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (AppManager) componentImpl.appManagerProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get(),
                            (LibDatabase) componentImpl.databaseProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 18: {
                    return (T) new ClearHistoryViewModel(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get()
                    );
                }
                case 19: {
                    return (T) new NotificationsViewModel(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 20: {
                    return (T) new ContentViewModel(
                            appComponent.lifecycleOwner,
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 21: {
                    return (T) new PersonViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get()
                    );
                }
                // The largest case apart from the reader: nine arguments, the handle plus eight
                // component providers, each asked for its value once per build.
                case 22: {
                    return (T) new PreviewViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (StorageProvider) componentImpl.storageManagerProvider.get(),
                            (LibDatabase) componentImpl.databaseProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get(),
                            (DownloadManager) componentImpl.downloadManagerProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get()
                    );
                }
                case 23: {
                    return (T) new ProfileViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                // The only case that draws on all three sources: componentImpl for eight
                // arguments, this component's themeHelper for the ChapterLoader, and moduleImpl
                // for the PageLoader. themeHelper is read through appComponent, so it must already
                // be assigned when this runs; the constructor sets it before it returns, so any
                // later get() finds it.
                case 24: {
                    return (T) new ReaderViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (BookmarkDelegate) componentImpl.bookmarkDelegateProvider.get(),
                            (LibDatabase) componentImpl.databaseProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (DownloadManager) componentImpl.downloadManagerProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (ChapterLoader) appComponent.themeHelper.get(),
                            (PageLoader) moduleImpl.factoryProvider.get()
                    );
                }
                // Reached through the DoubleCheck in themeHelper; no map entry points at this
                // index, so a direct call on an unwrapped provider here would yield a second,
                // separate ChapterLoader.
                case 25: {
                    return (T) new ChapterLoader(
                            (SourceRepository) componentImpl.dataSourceProvider.get()
                    );
                }
                case 26: {
                    return (T) new ReportViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 27: {
                    return (T) new ReviewViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                // Same simple name as index 27 but a separate class from app.injection.generated;
                // unlike index 27 it also takes SettingsStore.
                case 28: {
                    return (T) new app.injection.generated.ReviewViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 29: {
                    return (T) new ReviewListSource(
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 30: {
                    return (T) new SearchViewModel(
                            appComponent.lifecycleOwner,
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (LibDatabase) componentImpl.databaseProvider.get()
                    );
                }
                case 31: {
                    return (T) new SimilarViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 32: {
                    return (T) new TeamViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (ContentCache) componentImpl.contentCacheProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get()
                    );
                }
                // app.catalog2.CatalogViewModel needs only the RemoteSource, unlike the
                // app.catalog class at index 2, which also takes AuthManager and ContentCache.
                case 33: {
                    return (T) new app.catalog2.CatalogViewModel(
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 34: {
                    return (T) new TopViewsViewModel(
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get(),
                            (SettingsStore) componentImpl.prefsProvider.get()
                    );
                }
                case 35: {
                    return (T) new UserCollectionsViewModel(
                            appComponent.lifecycleOwner,
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 36: {
                    return (T) new UserCommentsViewModel(
                            appComponent.lifecycleOwner,
                            (SourceRepository) componentImpl.dataSourceProvider.get(),
                            (AuthManager) componentImpl.repositoryProvider.get(),
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                case 37: {
                    return (T) new RankingViewModel(
                            appComponent.lifecycleOwner,
                            (RemoteSource) componentImpl.cacheRepositoryProvider.get()
                    );
                }
                // Reached only when a provider was created with an index outside 0 to 37; the
                // index itself becomes the error message.
                default:
                    throw new AssertionError(providerIndex);
            }
        }

    }

    /**
     * Stores the handle first, then creates one provider per index. this is passed into each
     * provider before construction ends; that works because no get() runs here, so the order of
     * the assignments below does not change what any provider builds.
     */
    public AppComponent2(AppComponent componentImpl, AppModule moduleImpl, SavedStateHandle lifecycleOwner) {

        this.lifecycleOwner = lifecycleOwner;

        // Field names do not describe what each provider builds; the index does. For example,
        // sessionManager builds BansPagingSource (index 0) and databaseProvider builds
        // CatalogViewModel (index 2).
        this.sessionManager = new SwitchingProvider<>(componentImpl, moduleImpl, this, 0);
        this.feedRepository = new SwitchingProvider<>(componentImpl, moduleImpl, this, 1);
        this.databaseProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 2);
        this.preferencesProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 3);
        this.networkClientProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 4);
        this.cacheStoreProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 5);
        this.settingsProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 6);
        this.apiClientProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 7);
        this.syncManagerProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 8);
        // Not the same provider as componentImpl.dataSourceProvider, which supplies
        // SourceRepository; this field builds DownloadsViewModel (index 9).
        this.dataSourceProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 9);
        this.tokenProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 10);
        this.clockProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 11);
        this.loggerProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 12);
        this.analyticsProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 13);
        this.mediaProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 14);
        this.imageLoaderProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 15);
        this.navigationProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 16);
        this.mainScreenProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 17);
        this.notificationProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 18);
        this.workerProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 19);
        this.alarmProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 20);
        this.storageProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 21);
        this.shareProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 22);
        this.resourceProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 23);
        // The chapter loader is shared by every reader created from this component.
        this.themeHelper = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, moduleImpl, this, 25));

        // profileProvider builds ReaderViewModel, the one case that reads themeHelper.
        this.profileProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 24);
        this.searchProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 26);
        this.bookmarkProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 27);
        this.downloadProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 28);
        this.uploadProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 29);
        this.billingProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 30);
        this.locationProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 31);
        this.messagingProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 32);
        this.permissionProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 33);
        this.cryptoProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 34);
        this.pushProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 35);
        this.linkProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 36);
        // Index 37, RankingViewModel, the last valid index.
        this.viewModelProvider = new SwitchingProvider<>(componentImpl, moduleImpl, this, 37);
    }

    /**
     * No class here is registered for assisted injection, so this map is empty.
     * Collections.emptyMap() is immutable, and any put on it throws UnsupportedOperationException.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }

    /**
     * Builds a new map on every call from the same provider fields, so two calls give equal
     * contents that share providers but not map instances. A class lookup yields a provider, and
     * each get() on it builds a new object, because none of these 37 providers is wrapped in
     * DoubleCheck.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // 37 is the entry count: the 38 indices from 0 to 37 minus index 25. Adding a case means
        // adding a put below and raising this size hint.
        MapBuilder<Class<?>, javax.inject.Provider<ViewModel>> builder = MapBuilder.newMapBuilder(37);
        // Entries follow index order, starting with BansPagingSource at index 0.
        builder.put(BansPagingSource.class, sessionManager);
        builder.put(BookmarksViewModel.class, feedRepository);
        builder.put(CatalogViewModel.class, databaseProvider);
        builder.put(CollectionCreateViewModel.class, preferencesProvider);
        builder.put(CollectionPreviewViewModel.class, networkClientProvider);
        builder.put(CollectionsViewModel.class, cacheStoreProvider);
        builder.put(CommentFormViewModel.class, settingsProvider);
        builder.put(CommentsViewModel2.class, apiClientProvider);
        builder.put(ContentFilterViewModel.class, syncManagerProvider);
        builder.put(DownloadsViewModel.class, dataSourceProvider);
        builder.put(FaqViewModel.class, tokenProvider);
        builder.put(FavouritesDataSource.class, clockProvider);
        builder.put(FranchisesViewModel.class, loggerProvider);
        builder.put(FriendsViewModel.class, analyticsProvider);
        builder.put(HistoryViewModel.class, mediaProvider);
        builder.put(HomeViewModel.class, imageLoaderProvider);
        builder.put(IgnoreListViewModel.class, navigationProvider);
        builder.put(MainViewModel.class, mainScreenProvider);
        builder.put(ClearHistoryViewModel.class, notificationProvider);
        builder.put(NotificationsViewModel.class, workerProvider);
        builder.put(ContentViewModel.class, alarmProvider);
        builder.put(PersonViewModel.class, storageProvider);
        builder.put(PreviewViewModel.class, shareProvider);
        builder.put(ProfileViewModel.class, resourceProvider);
        // ReaderViewModel maps to index 24; index 25, the ChapterLoader it consumes, has no key.
        builder.put(ReaderViewModel.class, profileProvider);
        builder.put(ReportViewModel.class, searchProvider);
        builder.put(ReviewViewModel.class, bookmarkProvider);
        // Fully qualified because its simple name clashes with the imported ReviewViewModel above;
        // the two keys are distinct Class objects, so neither entry overwrites the other.
        builder.put(app.injection.generated.ReviewViewModel.class, downloadProvider);
        builder.put(ReviewListSource.class, uploadProvider);
        builder.put(SearchViewModel.class, billingProvider);
        builder.put(SimilarViewModel.class, locationProvider);
        builder.put(TeamViewModel.class, messagingProvider);
        // Fully qualified for the same reason: the imported CatalogViewModel is the app.catalog
        // class mapped to index 2.
        builder.put(app.catalog2.CatalogViewModel.class, permissionProvider);
        builder.put(TopViewsViewModel.class, cryptoProvider);
        builder.put(UserCollectionsViewModel.class, pushProvider);
        builder.put(UserCommentsViewModel.class, linkProvider);
        builder.put(RankingViewModel.class, viewModelProvider);
        return builder.build();
    }

    /**
     * Raw, public, non-final fields, each set once in the constructor and read by
     * getHiltViewModelMap; the constructor shows which index each one holds.
     */
    public SwitchingProvider sessionManager;
    public SwitchingProvider feedRepository;
    public SwitchingProvider databaseProvider;
    public SwitchingProvider preferencesProvider;
    public SwitchingProvider networkClientProvider;
    public SwitchingProvider cacheStoreProvider;
    public SwitchingProvider settingsProvider;
    public SwitchingProvider apiClientProvider;
    public SwitchingProvider syncManagerProvider;
    /**
     * Typed as Provider rather than SwitchingProvider because DoubleCheck.provider returns its own
     * caching wrapper around index 25.
     */
    public Provider themeHelper;
    public SwitchingProvider dataSourceProvider;
    public SwitchingProvider tokenProvider;
    public SwitchingProvider clockProvider;
    public SwitchingProvider loggerProvider;
    public SwitchingProvider analyticsProvider;
    public SwitchingProvider mediaProvider;
    public SwitchingProvider imageLoaderProvider;
    public SwitchingProvider navigationProvider;
    public SwitchingProvider mainScreenProvider;
    public SwitchingProvider notificationProvider;
    public SwitchingProvider workerProvider;
    public SwitchingProvider alarmProvider;
    public SwitchingProvider storageProvider;
    public SwitchingProvider shareProvider;
    public SwitchingProvider resourceProvider;

    /**
     * These three hold indices 27, 24 and 26 (ReviewViewModel, ReaderViewModel, ReportViewModel),
     * declared out of index order.
     */
    public SwitchingProvider bookmarkProvider;
    public SwitchingProvider profileProvider;
    public SwitchingProvider searchProvider;

    /**
     * Indices 28 to 37, in order from downloadProvider to viewModelProvider.
     */
    public SwitchingProvider downloadProvider;
    public SwitchingProvider uploadProvider;
    public SwitchingProvider billingProvider;
    public SwitchingProvider locationProvider;
    public SwitchingProvider messagingProvider;
    public SwitchingProvider permissionProvider;
    public SwitchingProvider cryptoProvider;
    public SwitchingProvider pushProvider;
    public SwitchingProvider linkProvider;
    public SwitchingProvider viewModelProvider;
}
