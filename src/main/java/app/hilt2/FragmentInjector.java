package app.hilt2;

/**
 * Injects the members of the fragment it belongs to.
 */
public interface FragmentInjector {
  /**
   * Called at most once per fragment, guarded by HiltFragment's injected flag.
   */
  void inject();
}
