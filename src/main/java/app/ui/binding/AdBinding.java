/*
 * Binds the reader comments header layout (item_reader_comments_header), whose root holds a banner
 * ad view, sort and settings buttons and two text views. inflate builds the tree and passes it to
 * bind, which looks up all five children in a fixed order and either constructs the binding or
 * throws naming the missing id. The constructor also fills the three alias fields from the same
 * arguments, so each alias is set whenever a binding exists.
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
import com.google.android.material.button.MaterialButton;
import com.yandex.mobile.ads.banner.BannerAdView;
import ru.mangalib.lite.R;

public final class AdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerAdView adView;

  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final MaterialButton buttonSort;

  @NonNull
  public final TextView textViewForm;

  @NonNull
  public final TextView textViewRules;

  /*
   * The same views under the names the header's binder (AdBannerBinder) gives them: the sort
   * button, the comment settings button and the "write a comment" field.
   */
  @NonNull
  public final MaterialButton headerView;

  @NonNull
  public final MaterialButton actionView;

  @NonNull
  public final TextView actionButton;

  public AdBinding(@NonNull ConstraintLayout rootView, @NonNull BannerAdView adView, @NonNull MaterialButton buttonSettings, @NonNull MaterialButton buttonSort, @NonNull TextView textViewForm, @NonNull TextView textViewRules) {
    this.rootView = rootView;
    this.adView = adView;
    this.buttonSettings = buttonSettings;
    this.buttonSort = buttonSort;
    this.textViewForm = textViewForm;
    this.textViewRules = textViewRules;
    // The aliases hold the very same objects as buttonSort, buttonSettings and textViewForm, so a
    // listener or text set through either name acts on one view; textViewRules has no alias.
    this.headerView = buttonSort;
    this.actionView = buttonSettings;
    this.actionButton = textViewForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent's layout params apply while the add is
    // deferred; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_reader_comments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view just
    // sought, so a layout without button_sort leaves id at R.id.button_sort and the message below
    // reports that name.
    missingId: {
      id = R.id.banner_ad_view;
      BannerAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.button_settings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_sort;
      MaterialButton buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.textView_form;
      TextView textViewForm = ViewBindings.findChildViewById(rootView, id);
      if (textViewForm == null) {
        break missingId;
      }

      id = R.id.textView_rules;
      TextView textViewRules = ViewBindings.findChildViewById(rootView, id);
      if (textViewRules == null) {
        break missingId;
      }

      // All five views exist here; the root must be a ConstraintLayout or the cast throws.
      return new AdBinding((ConstraintLayout) rootView, adView, buttonSettings, buttonSort, textViewForm, textViewRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
