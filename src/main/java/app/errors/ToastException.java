/*
 * Checked exception that carries a Toast in a public field for its catcher.
 */
package app.errors;

import ru.zenvavo.client.model.Toast;

public final class ToastException extends Exception {
  public final Toast toast;

  public ToastException(final Toast toast) {
    this.toast = toast;
  }
}
