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

/**
 * Sets injected fields on fragments from AppComponent providers; each value is resolved when the
 * inject method runs, not when this object is built.
 */
public final class MemberInjector extends BaseFeature {
    public final AppComponent component;
    public final ViewModelComponent viewModelComponent;

    public MemberInjector(AppComponent appComponent, ViewModelComponent viewModelComponent) {
        this.component = appComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override // app.di.BaseFeature
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegating keeps the fragment factory and the view-model component on the same set of
        // view-model classes and the same module.
        return this.viewModelComponent.getHiltInternalFactoryFactory();
    }

    /**
     * These hook and noop overrides all have empty bodies, so calling any of them has no effect.
     */
    @Override // app.di.BaseFeature
    public final void hookA() {
    }

    @Override // app.di.BaseFeature
    public final void hookB() {
    }

    @Override // app.di.BaseFeature
    public final void hookC() {
    }

    @Override // app.di.BaseFeature
    public final void hookD() {
    }

    @Override // app.di.BaseFeature
    public final void hookE() {
    }

    @Override // app.di.BaseFeature
    public final void hookF() {
    }

    @Override // app.di.BaseFeature
    public final void hookG() {
    }

    @Override // app.di.BaseFeature
    public final void hookH() {
    }

    @Override // app.di.BaseFeature
    public final void hookI() {
    }

    @Override // app.di.BaseFeature
    public final void hookJ() {
    }

    @Override // app.di.BaseFeature
    public final void hookK() {
    }

    @Override // app.di.BaseFeature
    public final void hookL() {
    }

    @Override // app.di.BaseFeature
    public final void hookN() {
    }

    @Override // app.di.BaseFeature
    public final void hookO() {
    }

    @Override // app.di.BaseFeature
    public final void hookP() {
    }

    @Override // app.di.BaseFeature
    public final void hookQ() {
    }

    @Override // app.di.BaseFeature
    public final void hookR() {
    }

    @Override // app.di.BaseFeature
    public final void hookS() {
    }

    @Override // app.di.BaseFeature
    public final void hookU() {
    }

    @Override // app.di.BaseFeature
    public final void hookV() {
    }

    @Override // app.di.BaseFeature
    public final void hookW() {
    }

    @Override // app.di.BaseFeature
    public final void hookY() {
    }

    @Override // app.di.BaseFeature
    public final void hookZ() {
    }

    @Override // app.di.BaseFeature
    public final void noopB() {
    }

    @Override // app.di.BaseFeature
    public final void noopC() {
    }

    @Override // app.di.BaseFeature
    public final void noopE() {
    }

    @Override // app.di.BaseFeature
    public final void noopH() {
    }

    @Override // app.di.BaseFeature
    public final void noopJ() {
    }

    @Override // app.di.BaseFeature
    public final void noopK() {
    }

    @Override // app.di.BaseFeature
    public final void noopL() {
    }

    @Override // app.di.BaseFeature
    public final void noopN() {
    }

    @Override // app.di.BaseFeature
    public final void noopO() {
    }

    @Override // app.di.BaseFeature
    public final void noopQ() {
    }

    @Override // app.di.BaseFeature
    public final void noopR() {
    }

    @Override // app.di.BaseFeature
    public final void injectCatalogFragment(CatalogFragment catalogFragment) {
        // The preferences are fetched each time a fragment is injected, so a reused fragment is
        // assigned again.
        catalogFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectCollectionCreateFragment(CollectionCreateFragment collectionCreateFragment) {
        collectionCreateFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectCollectionPreviewFragment(CollectionPreviewFragment collectionPreviewFragment) {
        collectionPreviewFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectDataAndMemoryFragment(DataAndMemoryFragment dataAndMemoryFragment) {
        // The resolved preferences are not stored.
        this.component.prefsProvider.get();
        // The preferences get above still runs first, so its side effects, if any, happen before
        // the database and storage manager are fetched.
        dataAndMemoryFragment.database = this.component.databaseProvider.get();
        dataAndMemoryFragment.storageManager = this.component.storageManagerProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectFiltersFragment2(FiltersFragment2 filtersFragment2) {
        filtersFragment2.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectPeopleFragment(PeopleFragment peopleFragment) {
        peopleFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectPersonFragment(PersonFragment personFragment) {
        personFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectPersonalizationFragment(PersonalizationFragment personalizationFragment) {
        personalizationFragment.flowPreferences = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectSettingsFragment(SettingsFragment settingsFragment) {
        // The resolved preferences are not stored.
        this.component.prefsProvider.get();
        // authManager is filled from repositoryProvider; the field and provider names differ.
        settingsFragment.authManager = this.component.repositoryProvider.get();
    }

    @Override // app.di.BaseFeature
    public final void injectTabFragment(TabFragment tabFragment) {
        // ciceroneHolder takes providerMapProvider's value and authManager takes repositoryProvider's;
        // keep this pairing when renaming.
        tabFragment.ciceroneHolder = this.component.providerMapProvider.get();
        tabFragment.authManager = this.component.repositoryProvider.get();
    }
}
