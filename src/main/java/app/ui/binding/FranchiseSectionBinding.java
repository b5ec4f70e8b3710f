/*
 * Binds the item_franchise_section layout: a chip group and a title text view under a
 * ConstraintLayout root. bind checks that both views exist before it constructs the binding. The
 * constructor then adds a second reference, chipGroup, found again from the root by the same id as
 * chipsLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.LibChipGroup;

public final class FranchiseSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LibChipGroup chipsLayout;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LibChipGroup chipGroup;

  public FranchiseSectionBinding(@NonNull ConstraintLayout rootView, @NonNull LibChipGroup chipsLayout, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.chipsLayout = chipsLayout;
    this.textTitle = textTitle;
    // This lookup uses the same chipGroup id as chipsLayout, so when bind builds the binding both
    // fields point at the same view, unless the root itself carries that id. A caller who passes
    // its own chipsLayout still gets chipGroup looked up from rootView.
    this.chipGroup = rootView.findViewById(R.id.chipGroup);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FranchiseSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FranchiseSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_franchise_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FranchiseSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Although the id is chipGroup, the view found here is stored as chipsLayout.
      id = R.id.chipGroup;
      LibChipGroup chipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipsLayout == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FranchiseSectionBinding((ConstraintLayout) rootView, chipsLayout, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
