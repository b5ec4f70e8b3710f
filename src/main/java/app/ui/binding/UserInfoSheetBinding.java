/*
 * Binds the sheet_user_info layout to typed fields for the user info sheet. The inflate overloads
 * build the view tree and hand it to bind. bind looks up thirteen children in a fixed order and
 * keeps eleven of them. Any absent one ends the lookup with a NullPointerException naming its id.
 * The root is exposed through getRoot as a NestedScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ru.mangalib.lite.R;

public final class UserInfoSheetBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as NestedScrollView so callers need no
   * cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final GridLayout gridLayoutTeams;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout linearLayoutAbout;

  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  @NonNull
  public final TextView textViewAbout;

  @NonNull
  public final TextView textViewDateOfReg;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewLevel;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final TextView textViewTeams;

  @NonNull
  public final TextView textViewTotalPoints;

  /**
   * Stores the views as given without checking them; bind is the path that verifies each one
   * exists first.
   */
  public UserInfoSheetBinding(@NonNull NestedScrollView rootView, @NonNull GridLayout gridLayoutTeams, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout linearLayoutAbout, @NonNull LinearProgressIndicator linearProgressBar, @NonNull TextView textViewAbout, @NonNull TextView textViewDateOfReg, @NonNull TextView textViewGender, @NonNull TextView textViewLevel, @NonNull TextView textViewProgress, @NonNull TextView textViewTeams, @NonNull TextView textViewTotalPoints) {
    this.rootView = rootView;
    this.gridLayoutTeams = gridLayoutTeams;
    this.layoutHeader = layoutHeader;
    this.linearLayoutAbout = linearLayoutAbout;
    this.linearProgressBar = linearProgressBar;
    this.textViewAbout = textViewAbout;
    this.textViewDateOfReg = textViewDateOfReg;
    this.textViewGender = textViewGender;
    this.textViewLevel = textViewLevel;
    this.textViewProgress = textViewProgress;
    this.textViewTeams = textViewTeams;
    this.textViewTotalPoints = textViewTotalPoints;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the view is
    // added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but not attaching gives the root layout params from parent and
    // returns the root rather than parent.
    View root = inflater.inflate(R.layout.sheet_user_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoSheetBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Success leaves the block only through the return at its end; every break falls through to
    // the throw below.
    missingId: {
      id = R.id.gridLayout_teams;
      GridLayout gridLayoutTeams = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutTeams == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // linearLayout, and textView further down, must exist but are not stored in the binding.
      id = R.id.linearLayout;
      LinearLayout linearLayoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout_about;
      LinearLayout linearLayoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAbout == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheck == null) {
        break missingId;
      }

      id = R.id.textView_about;
      TextView textViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (textViewAbout == null) {
        break missingId;
      }

      id = R.id.textView_date_of_reg;
      TextView textViewDateOfReg = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateOfReg == null) {
        break missingId;
      }

      id = R.id.textView_gender;
      TextView textViewGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.textView_level;
      TextView textViewLevel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLevel == null) {
        break missingId;
      }

      id = R.id.textView_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.textView_teams;
      TextView textViewTeams = ViewBindings.findChildViewById(rootView, id);
      if (textViewTeams == null) {
        break missingId;
      }

      id = R.id.textView_total_points;
      TextView textViewTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPoints == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a NestedScrollView.
      return new UserInfoSheetBinding((NestedScrollView) rootView, gridLayoutTeams, layoutHeader, linearLayoutAbout, linearProgressBar, textViewAbout, textViewDateOfReg, textViewGender, textViewLevel, textViewProgress, textViewTeams, textViewTotalPoints);
    }
    // Example: if textView_gender is absent, the seven lookups before it succeed and the block
    // breaks with id set to R.id.textView_gender. The message then ends in that resource's full
    // name, ":id/textView_gender", and the four later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
