/*
 * Single-method callback that HiltFragmentBase casts its component to and calls to inject.
 */
package app.injection.fragment;

public interface InjectionCallback {
    void inject4();
}
