package ru.zenvavo.ui.reader;

public interface ReaderSettingsListener {
  /**
   * Receives the changed settings as a ReaderActivity.IntentBuilder.
   */
  void onSettingsChanged(final ReaderActivity.IntentBuilder settings);
}
