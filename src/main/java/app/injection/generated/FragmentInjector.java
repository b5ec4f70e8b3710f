/*
 * Injector that GeneratedFragmentBase casts its generated component to and invokes once.
 */
package app.injection.generated;

public interface FragmentInjector {
    void inject();
}
