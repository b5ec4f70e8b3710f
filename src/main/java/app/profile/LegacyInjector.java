/*
 * Hook that InjectedLegacyFragment casts its Hilt component to in order to inject itself.
 */
package app.profile;

public interface LegacyInjector {
    void injectLegacyFragment();
}
