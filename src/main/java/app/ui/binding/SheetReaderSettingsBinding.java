/*
 * Binds the reader settings sheet, a NestedScrollView root, to typed references for its close
 * button, direction buttons, toggle groups, labels, width slider and two switch rows. A caller
 * either runs inflate, which loads the layout and passes its root to bind, or hands an already
 * inflated root to bind directly. bind looks up every required view by id in a fixed order and
 * builds the binding only when all are found. Otherwise it throws, naming the first missing id.
 * The fields are final, so they keep pointing at the views of the tree that was bound.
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
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.ButtonToggleGroup;

public final class SheetReaderSettingsBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which keeps the NestedScrollView type so callers can use
   * scrolling methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupMode;

  /**
   * The three direction buttons are separate fields next to buttonToggleGroupMode, so a caller can
   * address any one of them without going through the group.
   */
  @NonNull
  public final MaterialButton buttonLtr;

  @NonNull
  public final MaterialButton buttonWebtoon;

  @NonNull
  public final MaterialButton buttonRtl;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupServer;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupTheme;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupSmoothScroll;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupUseLocal;

  @NonNull
  public final ButtonToggleGroup buttonToggleGroupFit;

  @NonNull
  public final TextView textViewServer;

  @NonNull
  public final TextView textViewSmoothScroll;

  @NonNull
  public final TextView textViewLocal;

  @NonNull
  public final TextView textViewFit;

  @NonNull
  public final Slider sliderWidth;

  /**
   * Each row is held both as its LinearLayout and as its SwitchMaterial. A caller can show or hide
   * a whole row through the layout while reading or setting the switch itself; layoutHideNumber
   * and switchHidePageNumber pair up the same way.
   */
  @NonNull
  public final LinearLayout layoutPageTurning;

  @NonNull
  public final SwitchMaterial switchOffTurning;

  @NonNull
  public final LinearLayout layoutHideNumber;

  @NonNull
  public final SwitchMaterial switchHidePageNumber;

  /**
   * Stores the references unchecked; only bind ensures that each one was actually found under
   * rootView.
   */
  public SheetReaderSettingsBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonClose, @NonNull ButtonToggleGroup buttonToggleGroupMode, @NonNull MaterialButton buttonLtr, @NonNull MaterialButton buttonWebtoon, @NonNull MaterialButton buttonRtl, @NonNull ButtonToggleGroup buttonToggleGroupServer, @NonNull ButtonToggleGroup buttonToggleGroupTheme, @NonNull ButtonToggleGroup buttonToggleGroupSmoothScroll, @NonNull ButtonToggleGroup buttonToggleGroupUseLocal, @NonNull ButtonToggleGroup buttonToggleGroupFit, @NonNull TextView textViewServer, @NonNull TextView textViewSmoothScroll, @NonNull TextView textViewLocal, @NonNull TextView textViewFit, @NonNull Slider sliderWidth, @NonNull LinearLayout layoutPageTurning, @NonNull SwitchMaterial switchOffTurning, @NonNull LinearLayout layoutHideNumber, @NonNull SwitchMaterial switchHidePageNumber) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonToggleGroupMode = buttonToggleGroupMode;
    this.buttonLtr = buttonLtr;
    this.buttonWebtoon = buttonWebtoon;
    this.buttonRtl = buttonRtl;
    this.buttonToggleGroupServer = buttonToggleGroupServer;
    this.buttonToggleGroupTheme = buttonToggleGroupTheme;
    this.buttonToggleGroupSmoothScroll = buttonToggleGroupSmoothScroll;
    this.buttonToggleGroupUseLocal = buttonToggleGroupUseLocal;
    this.buttonToggleGroupFit = buttonToggleGroupFit;
    this.textViewServer = textViewServer;
    this.textViewSmoothScroll = textViewSmoothScroll;
    this.textViewLocal = textViewLocal;
    this.textViewFit = textViewFit;
    this.sliderWidth = sliderWidth;
    this.layoutPageTurning = layoutPageTurning;
    this.switchOffTurning = switchOffTurning;
    this.layoutHideNumber = layoutHideNumber;
    this.switchHidePageNumber = switchHidePageNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static SheetReaderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetReaderSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. Forcing
    // attachToRoot to false keeps the return value the layout's own root rather than the parent,
    // which is what bind and the cast in it expect.
    View root = inflater.inflate(R.layout.sheet_reader_settings, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetReaderSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed; the error message is built from it.
    int id;
    // Each step sets id first and then searches the descendants of rootView. A null result breaks
    // out of missingId and skips the constructor. Checks run in the written order: if button_close
    // and slider_width were both absent, only button_close would be reported.
    missingId: {
      id = R.id.button_close;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_mode;
      ButtonToggleGroup buttonToggleGroupMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupMode == null) {
        break missingId;
      }

      id = R.id.button_ltr;
      MaterialButton buttonLtr = ViewBindings.findChildViewById(rootView, id);
      if (buttonLtr == null) {
        break missingId;
      }

      id = R.id.button_webtoon;
      MaterialButton buttonWebtoon = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebtoon == null) {
        break missingId;
      }

      id = R.id.button_rtl;
      MaterialButton buttonRtl = ViewBindings.findChildViewById(rootView, id);
      if (buttonRtl == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_server;
      ButtonToggleGroup buttonToggleGroupServer = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupServer == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_theme;
      ButtonToggleGroup buttonToggleGroupTheme = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupTheme == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_smooth_scroll;
      ButtonToggleGroup buttonToggleGroupSmoothScroll = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupSmoothScroll == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_use_local;
      ButtonToggleGroup buttonToggleGroupUseLocal = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupUseLocal == null) {
        break missingId;
      }

      id = R.id.button_toggle_group_fit;
      ButtonToggleGroup buttonToggleGroupFit = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleGroupFit == null) {
        break missingId;
      }

      id = R.id.text_view_server;
      TextView textViewServer = ViewBindings.findChildViewById(rootView, id);
      if (textViewServer == null) {
        break missingId;
      }

      id = R.id.text_view_smooth_scroll;
      TextView textViewSmoothScroll = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmoothScroll == null) {
        break missingId;
      }

      id = R.id.text_view_local;
      TextView textViewLocal = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocal == null) {
        break missingId;
      }

      id = R.id.text_view_fit;
      TextView textViewFit = ViewBindings.findChildViewById(rootView, id);
      if (textViewFit == null) {
        break missingId;
      }

      id = R.id.slider_width;
      Slider sliderWidth = ViewBindings.findChildViewById(rootView, id);
      if (sliderWidth == null) {
        break missingId;
      }

      id = R.id.layout_page_turning;
      LinearLayout layoutPageTurning = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageTurning == null) {
        break missingId;
      }

      id = R.id.switch_off_turning;
      SwitchMaterial switchOffTurning = ViewBindings.findChildViewById(rootView, id);
      if (switchOffTurning == null) {
        break missingId;
      }

      id = R.id.layout_hide_number;
      LinearLayout layoutHideNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutHideNumber == null) {
        break missingId;
      }

      id = R.id.switch_hide_page_number;
      SwitchMaterial switchHidePageNumber = ViewBindings.findChildViewById(rootView, id);
      if (switchHidePageNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView, even after every
      // child id was found.
      return new SheetReaderSettingsBinding((NestedScrollView) rootView, buttonClose, buttonToggleGroupMode, buttonLtr, buttonWebtoon, buttonRtl, buttonToggleGroupServer, buttonToggleGroupTheme, buttonToggleGroupSmoothScroll, buttonToggleGroupUseLocal, buttonToggleGroupFit, textViewServer, textViewSmoothScroll, textViewLocal, textViewFit, sliderWidth, layoutPageTurning, switchOffTurning, layoutHideNumber, switchHidePageNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the id as written in the layout and not as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
