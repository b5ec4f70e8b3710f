package ru.zenvavo.ui.reader;

public interface ReaderSettingsListener {
  /**
   * Receives the changed settings as a ReaderActivity.IntentBuilder.
   */
  void onSettingsChanged(final ReaderActivity.IntentBuilder settings);

  /**
   * Opens the reader for the built intent, the same way as a settings change.
   */
  default void launch(final ReaderActivity.IntentBuilder builder) {
    onSettingsChanged(builder);
  }
}
