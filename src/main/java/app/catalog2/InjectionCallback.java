package app.catalog2;

/** Injects the fragment once its component has been created. */
public interface InjectionCallback {
  /**
   * Called only while the fragment's injected flag is still false.
   */
  void inject12();
}
