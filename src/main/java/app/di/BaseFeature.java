package app.di;

import app.base.SimilarInjector;
import app.bookmarks.BookmarksInjector;
import app.catalog.CatalogInjector;
import app.catalog2.CatalogListInjector;
import app.collection.UserCollectionsInjector;
import app.collection.ui.CollectionPreviewInjector;
import app.collections.create.CollectionCreateInjector;
import app.comments2.CommentFormInjector;
import app.comments2.CommentsInjector;
import app.downloads.DownloadsInjector;
import app.friends.FriendsInjector;
import app.hilt2.RankingInjector;
import app.ignore.IgnoreListInjector;
import app.injection.fragment.BansInjector;
import app.injection.generated.ReviewPageInjector;
import app.launch.LaunchInjector;
import app.list.ListScreenInjector;
import app.notifications.NotificationsInjector;
import app.options.OptionsDialogInjector;
import app.options.OptionsInjector;
import app.options.OptionsScreenInjector;
import app.profile.ListInjector;
import app.profile.ProfileInjector;
import app.report.ReportInjector;
import app.reviews.ui.ReviewInjector;
import app.reviews.ui.ReviewListInjector;
import app.settings.content.ContentFilterInjector;
import app.tabtop.TopViewsInjector;
import app.ui.collections.CollectionsInjector;
import app.ui.fragment.FranchisesInjector;
import app.ui.search.SearchInjector;
import app.ui2.ContentInjector;
import app.ui2.ContentPageInjector;
import comments.UserCommentsInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import faq.FaqInjector;
import faq.FaqItemInjector;
import favourites.FavouritesInjector;
import filter.FragmentInjector;
import home.HomeInjector;
import person.viewmodel.PersonInjector;
import ui.history.HistoryInjector;
import ui.preview.PreviewInjector;
import ui.settings.notifications.ClearHistoryInjector;
import ui.team.TeamInjector;

/**
 * Declares no members. It joins the fragment factory entry point with one injector interface per
 * screen. A new screen's injector has to be added to this list. Because the class is abstract, it
 * needs no method bodies. Any two of these interfaces that declare the same method signature must
 * agree on its return type, or this class will not compile.
 */
public abstract class BaseFeature implements DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, FragmentComponent, LaunchInjector,
        CatalogInjector, ListScreenInjector, ContentInjector, ContentPageInjector, FranchisesInjector, CatalogListInjector,
        TopViewsInjector, RankingInjector, CollectionCreateInjector, CollectionsInjector, CollectionPreviewInjector,
        CommentFormInjector, CommentsInjector, DownloadsInjector, FaqInjector, FaqItemInjector, HistoryInjector,
        HomeInjector, FragmentInjector, ReportInjector, NotificationsInjector, PreviewInjector, SimilarInjector,
        PersonInjector, ListInjector, ProfileInjector, BansInjector, BookmarksInjector, UserCollectionsInjector,
        UserCommentsInjector, FavouritesInjector, FriendsInjector, ReviewInjector, ReviewListInjector,
        ReviewPageInjector, SearchInjector, OptionsInjector, OptionsScreenInjector, OptionsDialogInjector,
        ContentFilterInjector, IgnoreListInjector, ClearHistoryInjector, TeamInjector {
}
