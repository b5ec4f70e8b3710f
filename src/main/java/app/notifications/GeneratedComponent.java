package app.notifications;

/**
 * Injects the notifications fragment once its Hilt component has been created.
 */
public interface GeneratedComponent {
  /**
   * Invoked only while the fragment's injected flag is still false.
   */
  void generatedComponent();
}
