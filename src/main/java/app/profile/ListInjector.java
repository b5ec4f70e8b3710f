/*
 * Hook that InjectedLegacyListFragment casts its Hilt component to in order to inject itself.
 */
package app.profile;

public interface ListInjector {
    void injectLegacyListFragment();
}
