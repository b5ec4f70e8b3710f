package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Declares no members. It joins the fragment factory entry point with one injector interface per
 * Hilt fragment base (the type each base casts its component to). A new base's injector has to be added
 * to this list. Because the class is abstract, it
 * needs no method bodies. Any two of these interfaces that declare the same method signature must
 * agree on its return type, or this class will not compile.
 */
public abstract class BaseFeature implements DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent, app.hilt.FragmentComponent, app.catalog.Injector,
        app.comments2.Injector, app.comments2.ActivityInjector, app.ui2.FragmentInjector, app.ui2.PublishersInjector,
        app.auth.FragmentInjector, app.downloads.ActivityInjector, app.profile.LegacyInjector, app.profile.ListInjector,
        app.friends.ContentListener, app.reviews.ui.ReviewInjector, app.catalog2.InjectionCallback,
        app.base.FragmentInjector, app.hilt2.FragmentInjector, app.injection.generated.FragmentInjector,
        app.injection.fragment.InjectionCallback, filter.FragmentInjector, app.ui.fragment.Injectable,
        app.notifications.GeneratedComponent, favourites.InjectionEntryPoint {
}
