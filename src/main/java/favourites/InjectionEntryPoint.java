/*
 * Entry point that HiltPreviewFragment casts its component to before calling onComponentReady
 * once.
 */
package favourites;

public interface InjectionEntryPoint {
    void onComponentReady();
}
