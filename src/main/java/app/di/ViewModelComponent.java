/*
 * Activity-level component built by FactoryArgs. It produces two things: the view-model factory,
 * made of a class-keyed membership map plus a ViewModelHolder that builds each view model's
 * component, and a ScopedDependencies builder for fragments. Both carry this component's
 * AppComponent and AppModule, so fragments and view models under one activity reach the same
 * app-wide providers and retained values. Fragments also receive this object, through which their
 * injectors ask for the factory again.
 */
package app.di;

import app.bookmarks.BookmarksViewModel;

import app.catalog.CatalogViewModel;

import app.collections.create.CollectionCreateViewModel;

import app.collection.ui.CollectionPreviewViewModel;

import app.ui.collections.CollectionsViewModel;

import app.comments2.CommentFormViewModel;

import app.comments2.CommentsViewModel2;

import app.settings.content.ContentFilterViewModel;

import app.downloads.DownloadsViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.MapBuilder;
import faq.FaqViewModel;

import favourites.FavouritesDataSource;

import app.ui.fragment.FranchisesViewModel;

import app.friends.FriendsViewModel;

import java.util.Map;
import ui.history.HistoryViewModel;

import home.HomeViewModel;

import app.ignore.IgnoreListViewModel;

import ru.zenvavo.ui.main.MainViewModel;

import ui.settings.notifications.ClearHistoryViewModel;

import app.notifications.NotificationsViewModel;

import app.ui2.ContentViewModel;

import person.viewmodel.PersonViewModel;

import ui.preview.PreviewViewModel;

import app.profile.ProfileViewModel;

import app.reader.ReaderViewModel;

import app.report.ReportViewModel;

import app.review.ReviewViewModel;

import app.reviews.ui.ReviewListSource;

import app.ui.search.SearchViewModel;

import app.base.SimilarViewModel;

import ui.team.TeamViewModel;

import app.tabtop.TopViewsViewModel;

import app.collection.UserCollectionsViewModel;

import comments.UserCommentsViewModel;

import app.hilt2.RankingViewModel;

import app.injection.fragment.BansPagingSource;


public final class ViewModelComponent extends BaseActivity {
    public final AppComponent component;
    public final AppModule module;
    /**
     * Same object as this; stored as a field so fragmentComponentBuilder can hand it to
     * ScopedDependencies.
     */
    public final ViewModelComponent self = this;

    public ViewModelComponent(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }

    @Override // app.di.BaseActivity
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // 37 must equal the number of classes put below; add or remove a class and both numbers
        // change together.
        MapBuilder<Class<?>, Boolean> builder = MapBuilder.newMapBuilder(37);
        // Every value is Constants.TRUE, so the map records only which classes are present, each
        // looked up by its Class key.
        builder.put(BansPagingSource.class, Constants.TRUE);
        builder.put(BookmarksViewModel.class, Constants.TRUE);
        builder.put(CatalogViewModel.class, Constants.TRUE);
        builder.put(CollectionCreateViewModel.class, Constants.TRUE);
        builder.put(CollectionPreviewViewModel.class, Constants.TRUE);
        builder.put(CollectionsViewModel.class, Constants.TRUE);
        builder.put(CommentFormViewModel.class, Constants.TRUE);
        builder.put(CommentsViewModel2.class, Constants.TRUE);
        builder.put(ContentFilterViewModel.class, Constants.TRUE);
        builder.put(DownloadsViewModel.class, Constants.TRUE);
        builder.put(FaqViewModel.class, Constants.TRUE);
        builder.put(FavouritesDataSource.class, Constants.TRUE);
        builder.put(FranchisesViewModel.class, Constants.TRUE);
        builder.put(FriendsViewModel.class, Constants.TRUE);
        builder.put(HistoryViewModel.class, Constants.TRUE);
        builder.put(HomeViewModel.class, Constants.TRUE);
        builder.put(IgnoreListViewModel.class, Constants.TRUE);
        builder.put(MainViewModel.class, Constants.TRUE);
        builder.put(ClearHistoryViewModel.class, Constants.TRUE);
        builder.put(NotificationsViewModel.class, Constants.TRUE);
        builder.put(ContentViewModel.class, Constants.TRUE);
        builder.put(PersonViewModel.class, Constants.TRUE);
        builder.put(PreviewViewModel.class, Constants.TRUE);
        builder.put(ProfileViewModel.class, Constants.TRUE);
        builder.put(ReaderViewModel.class, Constants.TRUE);
        builder.put(ReportViewModel.class, Constants.TRUE);
        builder.put(ReviewViewModel.class, Constants.TRUE);
        // Two classes here share the simple name ReviewViewModel, and two share CatalogViewModel
        // (see the app.catalog2 entry). Their fully qualified names keep the keys distinct, so
        // listing both does not overwrite one with the other.
        builder.put(app.injection.generated.ReviewViewModel.class, Constants.TRUE);
        builder.put(ReviewListSource.class, Constants.TRUE);
        builder.put(SearchViewModel.class, Constants.TRUE);
        builder.put(SimilarViewModel.class, Constants.TRUE);
        builder.put(TeamViewModel.class, Constants.TRUE);
        builder.put(app.catalog2.CatalogViewModel.class, Constants.TRUE);
        builder.put(TopViewsViewModel.class, Constants.TRUE);
        builder.put(UserCollectionsViewModel.class, Constants.TRUE);
        builder.put(UserCommentsViewModel.class, Constants.TRUE);
        builder.put(RankingViewModel.class, Constants.TRUE);
        Map<Class<?>, Boolean> classKeyMapBuild = builder.build();
        AppModule appModule = this.module;
        // Each call builds a new map and a new ViewModelHolder, which the Hilt factory uses to
        // build components for view models.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(classKeyMapBuild, new ViewModelHolder(this.component, appModule));
    }

    /**
     * Empty overrides; calling them changes nothing.
     */
    @Override // app.di.BaseActivity
    public final void inject2() {
    }

    @Override // app.di.BaseActivity
    public final void inject() {
    }

    @Override // app.di.BaseActivity
    public final ScopedDependencies fragmentComponentBuilder() {
        // Each call makes a new builder; passing self gives MemberInjector a way back to
        // getHiltInternalFactoryFactory.
        return new ScopedDependencies(this.component, this.module, this.self);
    }
}
