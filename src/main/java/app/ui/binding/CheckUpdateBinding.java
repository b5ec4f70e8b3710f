/*
 * Binds the views of dialog_check_update, rooted at a NestedScrollView: a positive button, a
 * circular progress indicator and three text views. inflate builds the tree and hands it to bind.
 * bind requires all five ids and passes the found views and the cast root to the constructor. The
 * binding only holds references and changes nothing in the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;

public final class CheckUpdateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubtitle;

  public CheckUpdateBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonPositive, @NonNull CircularProgressIndicator progressBar, @NonNull TextView textView, @NonNull TextView textViewMessage, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.buttonPositive = buttonPositive;
    this.progressBar = progressBar;
    this.textView = textView;
    this.textViewMessage = textViewMessage;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the dialog's own root rather than parent. Attaching is done
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_check_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in character order of their names, and id is set before each lookup. Because
    // textView is checked before textView_message, a layout lacking both reports textView.
    missingId: {
      id = R.id.button_positive;
      MaterialButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textView_subtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // The cast assumes the dialog layout's root is a NestedScrollView; otherwise
      // ClassCastException is thrown after all five lookups have succeeded.
      return new CheckUpdateBinding((NestedScrollView) rootView, buttonPositive, progressBar, textView, textViewMessage, textViewSubtitle);
    }
    // getResourceName gives a readable "package:type/entry" name for the message. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
