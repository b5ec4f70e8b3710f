/*
 * Inflates the fragment_comment_form layout and resolves fourteen child views by id into public
 * final fields, with a ConstraintLayout as root. Both inflate overloads delegate to bind. bind
 * checks each id in turn and aborts on the first missing one by throwing a NullPointerException
 * that names its resource. A binding returned by bind holds views found inside the root it was
 * given. The constructor itself does no lookups or checks, so a binding built directly holds
 * whatever views it is passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView;
import ru.zenvavo.ui.widgets.edittext.LibEditText;

public final class CommentFormBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; its ConstraintLayout type is fixed by the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final LibEditText editText;

  @NonNull
  public final EditorToolbarView editorToolbar;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearLayout layoutComment;

  @NonNull
  public final LinearLayout layoutPin;

  @NonNull
  public final LinearLayout layoutPinComment;

  @NonNull
  public final LinearLayout layoutPinnedBy;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textViewComment;

  @NonNull
  public final TextView textViewPin;

  @NonNull
  public final TextView textViewPinnedBy;

  @NonNull
  public final TextView textViewUsername;

  @NonNull
  public final MaterialToolbar toolbar;

  public CommentFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonSend, @NonNull LibEditText editText, @NonNull EditorToolbarView editorToolbar, @NonNull ShapeableImageView imageView, @NonNull LinearLayout layoutComment, @NonNull LinearLayout layoutPin, @NonNull LinearLayout layoutPinComment, @NonNull LinearLayout layoutPinnedBy, @NonNull CircularProgressIndicator progressBar, @NonNull TextView textViewComment, @NonNull TextView textViewPin, @NonNull TextView textViewPinnedBy, @NonNull TextView textViewUsername, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.editText = editText;
    this.editorToolbar = editorToolbar;
    this.imageView = imageView;
    this.layoutComment = layoutComment;
    this.layoutPin = layoutPin;
    this.layoutPinComment = layoutPinComment;
    this.layoutPinnedBy = layoutPinnedBy;
    this.progressBar = progressBar;
    this.textViewComment = textViewComment;
    this.textViewPin = textViewPin;
    this.textViewPinnedBy = textViewPinnedBy;
    this.textViewUsername = textViewUsername;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout_ attributes get no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation itself never attaches, because attaching there would make inflate return parent
    // rather than the new root. A given parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_comment_form, parent, false);
    if (attachToParent) {
      // Attaching happens here instead. parent must be non-null when attachToParent is true, or
      // this call throws a NullPointerException.
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was just added to parent.
    return bind(root);
  }

  @NonNull
  public static CommentFormBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: every failed lookup breaks out of it, skipping the return and falling through
    // to the throw below, so one error path serves all fourteen checks.
    missingId: {
      id = R.id.button_send;
      // Lookups run in this fixed order and stop at the first miss; for example, with both
      // editText and toolbar absent, only editText is reported. The generic result is cast to the
      // declared type on assignment, so a view of another class with this id throws
      // ClassCastException here.
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.editText;
      LibEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editorToolbar;
      EditorToolbarView editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      LinearLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layout_pin;
      LinearLayout layoutPin = ViewBindings.findChildViewById(rootView, id);
      if (layoutPin == null) {
        break missingId;
      }

      id = R.id.layout_pin_comment;
      LinearLayout layoutPinComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinComment == null) {
        break missingId;
      }

      id = R.id.layout_pinned_by;
      LinearLayout layoutPinnedBy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinnedBy == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_comment;
      TextView textViewComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textView_pin;
      TextView textViewPin = ViewBindings.findChildViewById(rootView, id);
      if (textViewPin == null) {
        break missingId;
      }

      id = R.id.textView_pinned_by;
      TextView textViewPinnedBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPinnedBy == null) {
        break missingId;
      }

      id = R.id.textView_username;
      TextView textViewUsername = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsername == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new CommentFormBinding((ConstraintLayout) rootView, buttonSend, editText, editorToolbar, imageView, layoutComment, layoutPin, layoutPinComment, layoutPinnedBy, progressBar, textViewComment, textViewPin, textViewPinnedBy, textViewUsername, toolbar);
    }
    // getResourceName gives the package:type/entry form, for example "<package>:id/toolbar", and
    // that name is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
