/*
 * Holds typed, final references to the views of the fragment_personalization layout, whose root is
 * a CoordinatorLayout. inflate builds the tree without attaching it, optionally adds it to the
 * parent, and hands it to bind. bind resolves the six required children by ID and constructs the
 * binding only after every lookup succeeds. The first child that is absent aborts the whole bind
 * with a NullPointerException naming that ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.ButtonToggleGroup;

public final class PersonalizationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonFaqCards;

  @NonNull
  public final MaterialButton buttonStartPage;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroup;

  @NonNull
  public final LinearLayout layoutCards;

  @NonNull
  public final MaterialToolbar toolbar;

  public PersonalizationBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonFaqCards, @NonNull MaterialButton buttonStartPage, @NonNull ButtonToggleGroup buttonToggleGroup, @NonNull LinearLayout layoutCards, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonFaqCards = buttonFaqCards;
    this.buttonStartPage = buttonStartPage;
    this.buttonToggleGroup = buttonToggleGroup;
    this.layoutCards = layoutCards;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so the addView below is the only attach step; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personalization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizationBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the ID that was not
    // found, and the code after the block reports exactly that one.
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches only the descendants of rootView, never rootView itself, and
      // returns null when nothing matches.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonToggleGroup;
      ButtonToggleGroup buttonToggleGroup = ViewBindings.findChildViewById(rootView, id);
      // Lookup order decides which ID is reported when several are absent. If both
      // buttonToggleGroup and button_faq_cards are missing, the break happens here and the message
      // names buttonToggleGroup.
      if (buttonToggleGroup == null) {
        break missingId;
      }

      id = R.id.button_faq_cards;
      MaterialButton buttonFaqCards = ViewBindings.findChildViewById(rootView, id);
      if (buttonFaqCards == null) {
        break missingId;
      }

      id = R.id.button_start_page;
      MaterialButton buttonStartPage = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartPage == null) {
        break missingId;
      }

      id = R.id.layout_cards;
      LinearLayout layoutCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutCards == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PersonalizationBinding((CoordinatorLayout) rootView, appbar, buttonFaqCards, buttonStartPage, buttonToggleGroup, layoutCards, toolbar);
    }
    // getResourceName returns a string of the form package:id/entry. If only the toolbar is
    // absent, the message ends with ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
