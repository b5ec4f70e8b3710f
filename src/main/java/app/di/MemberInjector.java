/*
 * Fragment-level injector built by ScopedDependencies.build. Its typed methods each pull values
 * from AppComponent's providers and assign them to public fields of one fragment type, and
 * injectMembers routes an arbitrary object to some of those methods by runtime type. View-model
 * factory requests are forwarded to the owning ViewModelComponent. The parameterless overrides and
 * the hook and noop methods have empty bodies.
 */
package app.di;

import app.settings.DataAndMemoryFragment;

import app.settings.PersonalizationFragment;

import app.settings.SettingsFragment;

import app.collection.ui.CollectionPreviewFragment;

import app.collections.create.CollectionCreateFragment;

import app.ui2.PeopleFragment;

import app.catalog.CatalogFragment;

import app.hilt.TabFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import person.viewmodel.PersonFragment;

import filter.FiltersFragment2;

public final class MemberInjector extends BaseFeature {
    public final AppComponent component;
    public final ViewModelComponent viewModelComponent;

    public MemberInjector(AppComponent appComponent, ViewModelComponent viewModelComponent) {
        this.component = appComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override // app.di.BaseFeature
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Nothing is cached here or in ViewModelComponent, so each call builds a new class map and
        // a new ViewModelHolder.
        return this.viewModelComponent.getHiltInternalFactoryFactory();
    }

    /**
     * Empty override; calling this or any other parameterless inject or lifecycle override here
     * changes no field.
     */
    @Override // app.di.BaseFeature
    public final void inject10() {
    }

    @Override // app.di.BaseFeature
    public final void inject9() {
    }

    @Override // app.di.BaseFeature
    public final void inject() {
    }

    @Override // app.di.BaseFeature
    public final void injectFragment() {
    }

    @Override // app.di.BaseFeature
    public final void injectMediaFragment() {
    }

    @Override // app.di.BaseFeature
    public final void injectLegacyFragment() {
    }

    @Override // app.di.BaseFeature
    public final void injectLegacyListFragment() {
    }

    @Override // app.di.BaseFeature
    public final void onReload() {
    }

    @Override // app.di.BaseFeature
    public final void injectReviewFragment() {
    }

    @Override // app.di.BaseFeature
    public final void inject12() {
    }

    @Override // app.di.BaseFeature
    public final void inject7() {
    }

    @Override // app.di.BaseFeature
    public final void inject4() {
    }

    @Override // app.di.BaseFeature
    public final void injectFranchisesFragment() {
    }

    @Override // app.di.BaseFeature
    public final void generatedComponent() {
    }

    @Override // app.di.BaseFeature
    public final void onComponentReady() {
    }

    /**
     * The hook and noop methods take no arguments and have no effect when called.
     */
    public final void hookQ() {
    }

    public final void hookR() {
    }

    public final void hookS() {
    }

    public final void hookU() {
    }

    public final void hookV() {
    }

    public final void hookW() {
    }

    public final void hookY() {
    }

    public final void hookZ() {
    }

    public final void noopB() {
    }

    public final void noopC() {
    }

    public final void noopE() {
    }

    public final void noopH() {
    }

    public final void noopJ() {
    }

    public final void noopK() {
    }

    public final void noopL() {
    }

    public final void noopN() {
    }

    public final void noopO() {
    }

    public final void noopQ() {
    }

    public final void noopR() {
    }

    @Override // app.di.BaseFeature
    public final void inject(CatalogFragment catalogFragment) {
        // flowPreferences comes from the same prefsProvider here and in the other screen injectors
        // below, so all of them share whatever object that provider yields.
        catalogFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectCollectionCreateFragment(CollectionCreateFragment collectionCreateFragment) {
        collectionCreateFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectCollectionPreviewFragment(CollectionPreviewFragment collectionPreviewFragment) {
        collectionPreviewFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectDataAndMemoryFragment(DataAndMemoryFragment dataAndMemoryFragment) {
        // The resolved preferences are not stored.
        this.component.prefsProvider.get();
        // Steps run in order: preferences are resolved first, then db, then storageManager; if a
        // get throws, the fields after it are left as they were.
        dataAndMemoryFragment.db = this.component.databaseProvider.get();
        dataAndMemoryFragment.storageManager = this.component.storageManagerProvider.get();
    }

    /**
     * Declared as an override of BaseFeature, unlike injectPersonFragment and the other screen
     * methods that injectMembers reaches.
     */
    @Override // app.di.BaseFeature
    public final void inject(FiltersFragment2 filtersFragment2) {
        filtersFragment2.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectFragment(PeopleFragment peopleFragment) {
        peopleFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectPersonFragment(PersonFragment personFragment) {
        personFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectPersonalizationFragment(PersonalizationFragment personalizationFragment) {
        personalizationFragment.flowPreferences = this.component.prefsProvider.get();
    }

    public final void injectSettingsFragment(SettingsFragment settingsFragment) {
        // The resolved preferences are not stored.
        this.component.prefsProvider.get();
        // authManager is filled from repositoryProvider, the same source TabFragment's authManager
        // uses.
        settingsFragment.authManager = this.component.repositoryProvider.get();
    }

    /**
     * The injection of the screens that have no Hilt base of their own (BaseFragment hands them on
     * when attached): the inject method of the screen's type, if it has one.
     */
    public final void injectMembers(Object fragment) {
        // These are independent ifs, not else-if, so an object passing several checks gets each
        // matching method in this order. Null or an unlisted type fails every check and is left
        // untouched. FiltersFragment2, PeopleFragment, CatalogFragment and TabFragment are not
        // routed here and are handled only by their own inject overloads.
        if (fragment instanceof SettingsFragment) injectSettingsFragment((SettingsFragment) fragment);
        if (fragment instanceof PersonalizationFragment) injectPersonalizationFragment((PersonalizationFragment) fragment);
        if (fragment instanceof DataAndMemoryFragment) injectDataAndMemoryFragment((DataAndMemoryFragment) fragment);
        if (fragment instanceof CollectionCreateFragment) injectCollectionCreateFragment((CollectionCreateFragment) fragment);
        if (fragment instanceof CollectionPreviewFragment) injectCollectionPreviewFragment((CollectionPreviewFragment) fragment);
        if (fragment instanceof PersonFragment) injectPersonFragment((PersonFragment) fragment);
    }

    @Override // app.di.BaseFeature
    public final void inject(TabFragment tabFragment) {
        // ciceroneHolder takes providerMapProvider's value and authManager takes repositoryProvider's;
        // keep this pairing when renaming.
        tabFragment.ciceroneHolder = this.component.providerMapProvider.get();
        // If providerMapProvider.get throws, this line never runs and authManager keeps its prior
        // value.
        tabFragment.authManager = this.component.repositoryProvider.get();
    }
}
