/*
 * Binds the fragment_notification_settings layout, whose root is a CoordinatorLayout, to typed
 * final fields. inflate builds the tree and calls bind, which checks twenty-two IDs in a fixed
 * order and throws a NullPointerException naming the first one missing. Twenty of those views
 * become constructor arguments, and two are only checked. The constructor then fills four more
 * fields itself by calling findViewById on the root. Those four are resolved whenever an instance
 * is made, whether through bind or by calling the constructor directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import ru.mangalib.lite.R;

/**
 * Every public field is final. After bind succeeds, the twenty fields passed to the constructor
 * are non-null.
 */
public final class SettingRow implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonCommentsAge;

  @NonNull
  public final MaterialButton buttonEnableNotifications;

  @NonNull
  public final MaterialButton buttonSaveFolders;

  @NonNull
  public final MaterialButton buttonSaveOther;

  @NonNull
  public final MaterialButton buttonSavePush;

  @NonNull
  public final AppCompatCheckBox checkboxComments;

  @NonNull
  public final AppCompatCheckBox checkboxDisableComments;

  @NonNull
  public final AppCompatCheckBox checkboxFriendRequests;

  @NonNull
  public final AppCompatCheckBox checkboxMediaAdding;

  @NonNull
  public final AppCompatCheckBox checkboxReleaseChapter;

  @NonNull
  public final AppCompatCheckBox checkboxStatusFinished;

  @NonNull
  public final GridLayout gridLayoutFolders;

  @NonNull
  public final LinearLayout layoutOther;

  @NonNull
  public final LinearLayout linearLayoutPush;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final CircularProgressIndicator progressBarPush;

  @NonNull
  public final SwitchMaterial switchPush;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * pushSwitch and periodSelector are not constructor parameters. The constructor finds them again
   * under the IDs used for switchPush and buttonCommentsAge, so each normally points at the same
   * view as its twin.
   */
  @NonNull
  public final SwitchMaterial pushSwitch;

  @NonNull
  public final MaterialButton periodSelector;

  /**
   * bind never checks the IDs behind enableSwitch and setting, so their presence in the layout is
   * not verified before the constructor looks them up.
   */
  @NonNull
  public final SwitchMaterial enableSwitch;

  @NonNull
  public final View setting;

  /**
   * Stores the twenty views handed in by bind; the last four fields come from lookups in the body
   * instead.
   */
  public SettingRow(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonCommentsAge, @NonNull MaterialButton buttonEnableNotifications, @NonNull MaterialButton buttonSaveFolders, @NonNull MaterialButton buttonSaveOther, @NonNull MaterialButton buttonSavePush, @NonNull AppCompatCheckBox checkboxComments, @NonNull AppCompatCheckBox checkboxDisableComments, @NonNull AppCompatCheckBox checkboxFriendRequests, @NonNull AppCompatCheckBox checkboxMediaAdding, @NonNull AppCompatCheckBox checkboxReleaseChapter, @NonNull AppCompatCheckBox checkboxStatusFinished, @NonNull GridLayout gridLayoutFolders, @NonNull LinearLayout layoutOther, @NonNull LinearLayout linearLayoutPush, @NonNull NestedScrollView nestedScrollView, @NonNull CircularProgressIndicator progressBar, @NonNull CircularProgressIndicator progressBarPush, @NonNull SwitchMaterial switchPush, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonCommentsAge = buttonCommentsAge;
    this.buttonEnableNotifications = buttonEnableNotifications;
    this.buttonSaveFolders = buttonSaveFolders;
    this.buttonSaveOther = buttonSaveOther;
    this.buttonSavePush = buttonSavePush;
    this.checkboxComments = checkboxComments;
    this.checkboxDisableComments = checkboxDisableComments;
    this.checkboxFriendRequests = checkboxFriendRequests;
    this.checkboxMediaAdding = checkboxMediaAdding;
    this.checkboxReleaseChapter = checkboxReleaseChapter;
    this.checkboxStatusFinished = checkboxStatusFinished;
    this.gridLayoutFolders = gridLayoutFolders;
    this.layoutOther = layoutOther;
    this.linearLayoutPush = linearLayoutPush;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.progressBarPush = progressBarPush;
    this.switchPush = switchPush;
    this.toolbar = toolbar;
    // Each of these calls searches rootView's tree by ID, so the root must already hold its
    // inflated children when the constructor runs.
    this.pushSwitch = rootView.findViewById(R.id.switch_push);
    this.periodSelector = rootView.findViewById(R.id.button_comments_age);
    this.enableSwitch = rootView.findViewById(R.id.enableSwitch);
    this.setting = rootView.findViewById(R.id.setting);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingRow inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for the root's layout_* attributes to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingRow inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When given, parent only supplies layout params. addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingRow bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was missing, and this
    // order decides which ID is reported when several are absent. For example, if both toolbar and
    // appbar were missing, appbar would be reported because it is checked first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_comments_age;
      MaterialButton buttonCommentsAge = ViewBindings.findChildViewById(rootView, id);
      if (buttonCommentsAge == null) {
        break missingId;
      }

      id = R.id.button_enable_notifications;
      MaterialButton buttonEnableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnableNotifications == null) {
        break missingId;
      }

      id = R.id.button_save_folders;
      MaterialButton buttonSaveFolders = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFolders == null) {
        break missingId;
      }

      id = R.id.button_save_other;
      MaterialButton buttonSaveOther = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveOther == null) {
        break missingId;
      }

      id = R.id.button_save_push;
      MaterialButton buttonSavePush = ViewBindings.findChildViewById(rootView, id);
      if (buttonSavePush == null) {
        break missingId;
      }

      id = R.id.checkbox_comments;
      AppCompatCheckBox checkboxComments = ViewBindings.findChildViewById(rootView, id);
      if (checkboxComments == null) {
        break missingId;
      }

      id = R.id.checkbox_disable_comments;
      AppCompatCheckBox checkboxDisableComments = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDisableComments == null) {
        break missingId;
      }

      id = R.id.checkbox_friend_requests;
      AppCompatCheckBox checkboxFriendRequests = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFriendRequests == null) {
        break missingId;
      }

      id = R.id.checkbox_media_adding;
      AppCompatCheckBox checkboxMediaAdding = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMediaAdding == null) {
        break missingId;
      }

      id = R.id.checkbox_releaseChapter;
      AppCompatCheckBox checkboxReleaseChapter = ViewBindings.findChildViewById(rootView, id);
      if (checkboxReleaseChapter == null) {
        break missingId;
      }

      id = R.id.checkbox_status_finished;
      AppCompatCheckBox checkboxStatusFinished = ViewBindings.findChildViewById(rootView, id);
      if (checkboxStatusFinished == null) {
        break missingId;
      }

      id = R.id.gridLayout_folders;
      GridLayout gridLayoutFolders = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutFolders == null) {
        break missingId;
      }

      // layout_enable_notifications must exist but gets no field, so bind fails without it even
      // though nothing reads the view afterwards.
      id = R.id.layout_enable_notifications;
      LinearLayout layoutEnableNotificationsCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnableNotificationsCheck == null) {
        break missingId;
      }

      id = R.id.layout_other;
      LinearLayout layoutOther = ViewBindings.findChildViewById(rootView, id);
      if (layoutOther == null) {
        break missingId;
      }

      // layout_push is required in the same way and is not kept. linearLayout_push, checked below,
      // is a different ID and is the one stored in linearLayoutPush.
      id = R.id.layout_push;
      LinearLayout layoutPushCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutPushCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout_push;
      LinearLayout linearLayoutPush = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPush == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_push;
      CircularProgressIndicator progressBarPush = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPush == null) {
        break missingId;
      }

      // switch_push is checked here and passed on as switchPush, and the constructor looks up the
      // same ID again for pushSwitch.
      id = R.id.switch_push;
      SwitchMaterial switchPush = ViewBindings.findChildViewById(rootView, id);
      if (switchPush == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout. Creating the
      // instance then runs the constructor's four extra lookups.
      return new SettingRow((CoordinatorLayout) rootView, appbar, buttonCommentsAge, buttonEnableNotifications, buttonSaveFolders, buttonSaveOther, buttonSavePush, checkboxComments, checkboxDisableComments, checkboxFriendRequests, checkboxMediaAdding, checkboxReleaseChapter, checkboxStatusFinished, gridLayoutFolders, layoutOther, linearLayoutPush, nestedScrollView, progressBar, progressBarPush, switchPush, toolbar);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
