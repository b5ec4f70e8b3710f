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

import faq.FaqViewModel;

import favourites.FavouritesDataSource;

import app.ui.fragment.FranchisesViewModel;

import app.friends.FriendsViewModel;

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

import l2.o0_2;

/**
 * Builds the view-model factory from a fixed class list and hands out scoped dependencies.
 */
public final class ViewModelComponent extends BaseActivity {
    public final AppComponent component;
    public final AppModule module;
    public final ViewModelComponent self = this;

    public ViewModelComponent(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }

    @Override // app.di.BaseActivity
    public final va.a_2.c_2 createFactory() {
        // 37 must equal the number of classes added below; add or remove a class and both numbers
        // change together.
        o0_2.q(37, "expectedSize");
        g7.d_2.a_2 builder = new g7.d_2.a_2<>(37);
        // Every value is the same TRUE, so only the set of class keys matters.
        builder.b(BansPagingSource.class, Constants.TRUE);
        builder.b(BookmarksViewModel.class, Constants.TRUE);
        builder.b(CatalogViewModel.class, Constants.TRUE);
        builder.b(CollectionCreateViewModel.class, Constants.TRUE);
        builder.b(CollectionPreviewViewModel.class, Constants.TRUE);
        builder.b(CollectionsViewModel.class, Constants.TRUE);
        builder.b(CommentFormViewModel.class, Constants.TRUE);
        builder.b(CommentsViewModel2.class, Constants.TRUE);
        builder.b(ContentFilterViewModel.class, Constants.TRUE);
        builder.b(DownloadsViewModel.class, Constants.TRUE);
        builder.b(FaqViewModel.class, Constants.TRUE);
        builder.b(FavouritesDataSource.class, Constants.TRUE);
        builder.b(FranchisesViewModel.class, Constants.TRUE);
        builder.b(FriendsViewModel.class, Constants.TRUE);
        builder.b(HistoryViewModel.class, Constants.TRUE);
        builder.b(HomeViewModel.class, Constants.TRUE);
        builder.b(IgnoreListViewModel.class, Constants.TRUE);
        builder.b(MainViewModel.class, Constants.TRUE);
        builder.b(ClearHistoryViewModel.class, Constants.TRUE);
        builder.b(NotificationsViewModel.class, Constants.TRUE);
        builder.b(ContentViewModel.class, Constants.TRUE);
        builder.b(PersonViewModel.class, Constants.TRUE);
        builder.b(PreviewViewModel.class, Constants.TRUE);
        builder.b(ProfileViewModel.class, Constants.TRUE);
        builder.b(ReaderViewModel.class, Constants.TRUE);
        builder.b(ReportViewModel.class, Constants.TRUE);
        builder.b(ReviewViewModel.class, Constants.TRUE);
        // Fully qualified so this ReviewViewModel is a separate key from the imported one.
        builder.b(app.injection.generated.ReviewViewModel.class, Constants.TRUE);
        builder.b(ReviewListSource.class, Constants.TRUE);
        builder.b(SearchViewModel.class, Constants.TRUE);
        builder.b(SimilarViewModel.class, Constants.TRUE);
        builder.b(TeamViewModel.class, Constants.TRUE);
        // Fully qualified so this CatalogViewModel is a separate key from the imported one.
        builder.b(app.catalog2.CatalogViewModel.class, Constants.TRUE);
        builder.b(TopViewsViewModel.class, Constants.TRUE);
        builder.b(UserCollectionsViewModel.class, Constants.TRUE);
        builder.b(UserCommentsViewModel.class, Constants.TRUE);
        builder.b(RankingViewModel.class, Constants.TRUE);
        // Each createFactory call builds a new map and a new holder.
        g7.h_2 classKeyMapBuild = builder.a();
        AppModule appModule = this.module;
        // The holder shares this component's AppComponent and module.
        return new va.a_2.c_2(classKeyMapBuild, new ViewModelHolder(this.component, appModule));
    }

    /**
     * Empty lifecycle callbacks; starting and stopping change nothing here.
     */
    @Override // app.di.BaseActivity
    public final void onStart() {
    }

    @Override // app.di.BaseActivity
    public final void onStop() {
    }

    @Override // app.di.BaseActivity
    public final ScopedDependencies createScopedDependencies() {
        // self is this, so the scoped dependencies refer back to this component.
        return new ScopedDependencies(this.component, this.module, this.self);
    }
}
