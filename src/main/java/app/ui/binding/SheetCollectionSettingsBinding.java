/*
 * Binds the sheet_collection_settings layout, whose root is a NestedScrollView, to a button, two
 * MaterialCheckBox views, a header layout and an info text view. inflate creates the tree and
 * calls bind. bind checks seven IDs in order and throws a NullPointerException naming the first
 * missing one; five of those views end up in fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import ru.mangalib.lite.R;

/**
 * A successful bind leaves all five public fields non-null.
 */
public final class SheetCollectionSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonCreate;

  @NonNull
  public final MaterialCheckBox checkboxInteractive;

  @NonNull
  public final MaterialCheckBox checkboxSpoiler;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView textViewCreateInfo;

  public SheetCollectionSettingsBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonCreate, @NonNull MaterialCheckBox checkboxInteractive, @NonNull MaterialCheckBox checkboxSpoiler, @NonNull LinearLayout layoutHeader, @NonNull TextView textViewCreateInfo) {
    this.rootView = rootView;
    this.buttonCreate = buttonCreate;
    this.checkboxInteractive = checkboxInteractive;
    this.checkboxSpoiler = checkboxSpoiler;
    this.layoutHeader = layoutHeader;
    this.textViewCreateInfo = textViewCreateInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCollectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCollectionSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.sheet_collection_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCollectionSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the ID that was not found, and
    // the message below can name it.
    missingId: {
      id = R.id.button_create;
      MaterialButton buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.checkbox_interactive;
      MaterialCheckBox checkboxInteractive = ViewBindings.findChildViewById(rootView, id);
      if (checkboxInteractive == null) {
        break missingId;
      }

      id = R.id.checkbox_spoiler;
      MaterialCheckBox checkboxSpoiler = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSpoiler == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The linearLayout and textView views must exist for bind to succeed, but neither is stored.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      id = R.id.textView_createInfo;
      TextView textViewCreateInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreateInfo == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView throws ClassCastException if a root of another type
      // is passed in.
      return new SheetCollectionSettingsBinding((NestedScrollView) rootView, buttonCreate, checkboxInteractive, checkboxSpoiler, layoutHeader, textViewCreateInfo);
    }
    // getResourceName turns the failing numeric ID into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
