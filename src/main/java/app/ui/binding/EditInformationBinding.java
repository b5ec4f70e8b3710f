/*
 * Gives typed access to the views of the edit-information screen, whose root is a
 * CoordinatorLayout. inflate creates the view tree from the fragment_edit_information layout and
 * hands it to bind, which looks up each required child by id and throws as soon as one is absent.
 * The constructor stores those references and then derives two more by searching the root again.
 * Callers use getRoot for the view tree and the public fields to reach individual widgets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import ru.mangalib.lite.R;

public final class EditInformationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonDeleteAvatar;

  @NonNull
  public final MaterialButton buttonDeleteBackground;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialCardView cardViewAvatar;

  @NonNull
  public final MaterialCardView cardViewBackground;

  @NonNull
  public final MaterialCardView cardViewGender;

  @NonNull
  public final MaterialCardView cardViewNickname;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ShapeableImageView imageViewAvatar;

  @NonNull
  public final ShapeableImageView imageViewBackground;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewNickname;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Filled in the constructor by a second search for the gender card's id, so when that id is
   * unique it refers to the same view as cardViewGender.
   */
  @NonNull
  public final MaterialCardView anchorView;

  /**
   * Likewise looked up by the gender text view's id, so it matches textViewGender when that id is
   * unique.
   */
  @NonNull
  public final TextView statusField;

  /**
   * Stores the fifteen arguments, then searches rootView for two more views. That search also runs
   * when the constructor is called directly, so any root passed in must contain cardView_gender
   * and textView_gender; findViewById returns null when nothing matches.
   */
  public EditInformationBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonDeleteAvatar, @NonNull MaterialButton buttonDeleteBackground, @NonNull MaterialButton buttonSave, @NonNull MaterialCardView cardViewAvatar, @NonNull MaterialCardView cardViewBackground, @NonNull MaterialCardView cardViewGender, @NonNull MaterialCardView cardViewNickname, @NonNull EditText editText, @NonNull ShapeableImageView imageViewAvatar, @NonNull ShapeableImageView imageViewBackground, @NonNull TextView textViewGender, @NonNull TextView textViewNickname, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonDeleteAvatar = buttonDeleteAvatar;
    this.buttonDeleteBackground = buttonDeleteBackground;
    this.buttonSave = buttonSave;
    this.cardViewAvatar = cardViewAvatar;
    this.cardViewBackground = cardViewBackground;
    this.cardViewGender = cardViewGender;
    this.cardViewNickname = cardViewNickname;
    this.editText = editText;
    this.imageViewAvatar = imageViewAvatar;
    this.imageViewBackground = imageViewBackground;
    this.textViewGender = textViewGender;
    this.textViewNickname = textViewNickname;
    this.toolbar = toolbar;
    this.anchorView = rootView.findViewById(R.id.cardView_gender);
    this.statusField = rootView.findViewById(R.id.textView_gender);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; a null parent combined with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditInformationBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the id whose
    // lookup failed, and the message below names that id.
    int id;
    // Lookups run in this fixed order and the first null breaks out. If both button_save and
    // toolbar were missing, the exception would name only button_save.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_delete_avatar;
      MaterialButton buttonDeleteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAvatar == null) {
        break missingId;
      }

      id = R.id.button_delete_background;
      MaterialButton buttonDeleteBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteBackground == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cardView_avatar;
      MaterialCardView cardViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAvatar == null) {
        break missingId;
      }

      id = R.id.cardView_background;
      MaterialCardView cardViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardViewBackground == null) {
        break missingId;
      }

      id = R.id.cardView_gender;
      MaterialCardView cardViewGender = ViewBindings.findChildViewById(rootView, id);
      if (cardViewGender == null) {
        break missingId;
      }

      id = R.id.cardView_nickname;
      MaterialCardView cardViewNickname = ViewBindings.findChildViewById(rootView, id);
      if (cardViewNickname == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imageView_avatar;
      ShapeableImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.imageView_background;
      ShapeableImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      // The linearLayout child must exist for binding to succeed, even though the binding keeps no
      // field for it.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.textView_gender;
      TextView textViewGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.textView_nickname;
      TextView textViewNickname = ViewBindings.findChildViewById(rootView, id);
      if (textViewNickname == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments are matched by position, and several share a type: three MaterialButtons, four
      // MaterialCardViews, two ShapeableImageViews and two TextViews. Swapping two arguments of
      // the same type would still compile but would wire the wrong view to a field.
      return new EditInformationBinding((CoordinatorLayout) rootView, appbar, buttonDeleteAvatar, buttonDeleteBackground, buttonSave, cardViewAvatar, cardViewBackground, cardViewGender, cardViewNickname, editText, imageViewAvatar, imageViewBackground, textViewGender, textViewNickname, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message, ending in
    // "id/toolbar" when the toolbar is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
