/*
 * Inflates the branch header item layout and keeps its FlexboxLayout root and the show-all button.
 * inflate passes false for attaching, so the caller must add the view to parent itself, and it
 * throws when the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class BranchHeaderBinding implements ViewBinding {
  public final FlexboxLayout rootView;

  public final MaterialButton buttonShowAll;

  public BranchHeaderBinding(FlexboxLayout rootView,
      MaterialButton buttonShowAll) {
    this.rootView = rootView;
    this.buttonShowAll = buttonShowAll;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static BranchHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_branch_header, parent, false);
    // Set to each ID just before its lookup, so after a break it still names the view that came
    // back null.
    int id;
    missingId: {
      id = R.id.button_show_all;
      MaterialButton buttonShowAll = (MaterialButton) z0_2.G(R.id.button_show_all, rootView);
      if (buttonShowAll == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FlexboxLayout; any other root type throws
      // ClassCastException here.
      return new BranchHeaderBinding((FlexboxLayout) rootView, buttonShowAll);
    }
    // Error path: getResourceName turns the numeric ID into a name of the form
    // package:id/button_show_all, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
