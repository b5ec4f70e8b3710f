/*
 * Holds direct references to the views of the item_page_error layout: its FrameLayout root, three
 * MaterialButtons and two TextViews. Either inflate overload inflates that layout and hands the
 * root to bind. Bind looks each child up by id and builds the holder, so a holder exists only when
 * every view was found.
 */
package ru.mangalib.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

public final class ItemPageErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonChangeServer;

  @NonNull
  public final MaterialButton buttonClearCache;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewError;

  public ItemPageErrorBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonChangeServer, @NonNull MaterialButton buttonClearCache, @NonNull MaterialButton buttonRetry, @NonNull TextView textViewCode, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.buttonChangeServer = buttonChangeServer;
    this.buttonClearCache = buttonClearCache;
    this.buttonRetry = buttonRetry;
    this.textViewCode = textViewCode;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and the
    // root rather than the parent is returned; when attachToParent is true the root is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_page_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageErrorBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when the labeled block is left early the message names the
    // first missing view; with no button_retry, for example, it reads "Missing required view with
    // ID: " followed by that id's full resource name.
    int id;
    missingId: {
      id = R.id.button_change_server;
      MaterialButton buttonChangeServer = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeServer == null) {
        break missingId;
      }

      id = R.id.button_clear_cache;
      MaterialButton buttonClearCache = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearCache == null) {
        break missingId;
      }

      id = R.id.button_retry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      // textViewError is looked up before textViewCode, so when both are missing the error names
      // textViewError.
      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textView_code;
      TextView textViewCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCode == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a FrameLayout; a root of any other type
      // fails here with a ClassCastException.
      return new ItemPageErrorBinding((FrameLayout) rootView, buttonChangeServer, buttonClearCache, buttonRetry, textViewCode, textViewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
