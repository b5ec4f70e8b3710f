/*
 * Contract the fragment component is cast to, so a CatalogFragment can be injected.
 */
package app.catalog;

public interface Injector {
    void inject(CatalogFragment catalogFragment);
}
