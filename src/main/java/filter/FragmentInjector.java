/*
 * Injection entry point that fills a FiltersFragment2's dependencies in one call.
 */
package filter;

public interface FragmentInjector {
    void inject(FiltersFragment2 fragment);
}
