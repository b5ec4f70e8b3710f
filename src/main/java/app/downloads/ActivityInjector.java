/*
 * Hook that InjectedMediaFragment casts its Hilt component to in order to inject itself.
 */
package app.downloads;

public interface ActivityInjector {
    void injectMediaFragment();
}
