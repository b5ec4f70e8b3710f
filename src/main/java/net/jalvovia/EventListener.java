package net.jalvovia;

public abstract class EventListener {
  /**
   * Shared listener that overrides nothing from the base class.
   */
  public static final EventListener NONE = new EventListener() {
  };

  /** Returns a listener for a single call. */
  public interface Factory {
    EventListener create(Call call);
  }
}
