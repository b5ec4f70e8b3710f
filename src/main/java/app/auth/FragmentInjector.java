/*
 * Hook that InjectedFragment casts its Hilt component to in order to inject itself.
 */
package app.auth;

public interface FragmentInjector {
    void injectFragment();
}
