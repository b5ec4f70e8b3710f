/*
 * Binds the fragment_settings layout, whose root is a CoordinatorLayout, to typed final fields.
 * inflate builds the tree and passes it to bind, which checks twenty-four IDs in a fixed order and
 * throws a NullPointerException naming the first one missing. Only eleven of those views are kept
 * as fields. The other thirteen, held in locals with a Check suffix, must be present but are
 * dropped once found, so removing any of them from the layout makes bind fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

/**
 * Only the bug-report and logout buttons are exposed as fields; the other buttons that bind checks
 * for are not.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonBugReport;

  @NonNull
  public final MaterialButton buttonLogout;

  @NonNull
  public final CardView cardViewProfile;

  @NonNull
  public final LinearLayout linearLayoutApp;

  @NonNull
  public final LinearLayout linearLayoutHelp;

  @NonNull
  public final LinearLayout linearLayoutOther;

  @NonNull
  public final LinearLayout linearLayoutProfile;

  @NonNull
  public final TextView textViewBuild;

  @NonNull
  public final TextView textViewReportUpdate;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final MaterialToolbar toolbar;

  public SettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonBugReport, @NonNull MaterialButton buttonLogout, @NonNull CardView cardViewProfile, @NonNull LinearLayout linearLayoutApp, @NonNull LinearLayout linearLayoutHelp, @NonNull LinearLayout linearLayoutOther, @NonNull LinearLayout linearLayoutProfile, @NonNull TextView textViewBuild, @NonNull TextView textViewReportUpdate, @NonNull TextView textViewVersion, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonBugReport = buttonBugReport;
    this.buttonLogout = buttonLogout;
    this.cardViewProfile = cardViewProfile;
    this.linearLayoutApp = linearLayoutApp;
    this.linearLayoutHelp = linearLayoutHelp;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutProfile = linearLayoutProfile;
    this.textViewBuild = textViewBuild;
    this.textViewReportUpdate = textViewReportUpdate;
    this.textViewVersion = textViewVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout_* attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching happens only through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report exactly which lookup
    // broke out of it. With several views missing, the earliest in this order wins: a layout
    // lacking both button_faq and toolbar reports button_faq.
    missingId: {
      // The AppBarLayout is required here but not stored.
      id = R.id.appbar;
      AppBarLayout appbarCheck = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheck == null) {
        break missingId;
      }

      id = R.id.button_bug_report;
      MaterialButton buttonBugReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonBugReport == null) {
        break missingId;
      }

      // This run of Check lookups, through button_user_agreement, requires each button to exist
      // and then drops it. Only button_logout, in the middle of the run, is kept.
      id = R.id.button_content_filter;
      MaterialButton buttonContentFilterCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonContentFilterCheck == null) {
        break missingId;
      }

      id = R.id.button_data_and_memory;
      MaterialButton buttonDataAndMemoryCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonDataAndMemoryCheck == null) {
        break missingId;
      }

      id = R.id.button_faq;
      MaterialButton buttonFaqCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonFaqCheck == null) {
        break missingId;
      }

      id = R.id.button_feedback;
      MaterialButton buttonFeedbackCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackCheck == null) {
        break missingId;
      }

      id = R.id.button_ignore_list;
      MaterialButton buttonIgnoreListCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonIgnoreListCheck == null) {
        break missingId;
      }

      id = R.id.button_information;
      MaterialButton buttonInformationCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonInformationCheck == null) {
        break missingId;
      }

      id = R.id.button_logout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.button_notifications;
      MaterialButton buttonNotificationsCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotificationsCheck == null) {
        break missingId;
      }

      id = R.id.button_personalization;
      MaterialButton buttonPersonalizationCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonPersonalizationCheck == null) {
        break missingId;
      }

      id = R.id.button_tester;
      MaterialButton buttonTesterCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonTesterCheck == null) {
        break missingId;
      }

      id = R.id.button_updates;
      MaterialButton buttonUpdatesCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdatesCheck == null) {
        break missingId;
      }

      id = R.id.button_user_agreement;
      MaterialButton buttonUserAgreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserAgreementCheck == null) {
        break missingId;
      }

      id = R.id.cardView_profile;
      CardView cardViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProfile == null) {
        break missingId;
      }

      id = R.id.linearLayout_app;
      LinearLayout linearLayoutApp = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApp == null) {
        break missingId;
      }

      id = R.id.linearLayout_help;
      LinearLayout linearLayoutHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHelp == null) {
        break missingId;
      }

      id = R.id.linearLayout_other;
      LinearLayout linearLayoutOther = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOther == null) {
        break missingId;
      }

      id = R.id.linearLayout_profile;
      LinearLayout linearLayoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutProfile == null) {
        break missingId;
      }

      // nestedScrollView2 is required but not stored, like the Check buttons above.
      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2Check = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2Check == null) {
        break missingId;
      }

      id = R.id.textView_build;
      TextView textViewBuild = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuild == null) {
        break missingId;
      }

      id = R.id.textView_report_update;
      TextView textViewReportUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportUpdate == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a CoordinatorLayout. The
      // arguments follow the constructor's parameter order.
      return new SettingsBinding((CoordinatorLayout) rootView, buttonBugReport, buttonLogout, cardViewProfile, linearLayoutApp, linearLayoutHelp, linearLayoutOther, linearLayoutProfile, textViewBuild, textViewReportUpdate, textViewVersion, toolbar);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
