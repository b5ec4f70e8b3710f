/*
 * Binds a horizontal list section made of a title, a more image, left and right buttons, a header
 * layout and a RecyclerView. inflate resolves six ids in order and keeps every one, then casts the
 * root to ConstraintLayout. The three-argument form can attach the result to parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import ru.mangalib.lite.R;

public final class ItemListHorizontalBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton leftButton;

  public final MaterialButton rightButton;

  public final ImageView moreImage;

  public final LinearLayout headerLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * buttonLeft and buttonRight are second names for leftButton and rightButton, copied from them
   * in the constructor.
   */
  public final MaterialButton buttonLeft;

  public final MaterialButton buttonRight;

  public ItemListHorizontalBinding(ConstraintLayout rootView,
      MaterialButton leftButton, MaterialButton rightButton,
      ImageView moreImage, LinearLayout headerLayout,
      RecyclerView recyclerView, TextView titleText) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.moreImage = moreImage;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.buttonLeft = this.leftButton;
    this.buttonRight = this.rightButton;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Attaches only after the detached inflate has found every view; parent must be non-null when
   * attachToParent is true.
   */
  public static ItemListHorizontalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemListHorizontalBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  public static ItemListHorizontalBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_list_horizontal, parent, false);
    // id is updated before each lookup so that, after a break, it identifies the failing view for
    // the message below.
    int id;
    missingId: {
      id = R.id.button_left;
      MaterialButton leftButton = (MaterialButton) z0_2.G(id, rootView);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.button_right;
      MaterialButton rightButton = (MaterialButton) z0_2.G(id, rootView);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.imageView_more;
      ImageView moreImage = (ImageView) z0_2.G(id, rootView);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout headerLayout = (LinearLayout) z0_2.G(id, rootView);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) z0_2.G(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView titleText = (TextView) z0_2.G(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // Every resolved view is passed on in the constructor's parameter order. Two of those
      // parameters share the type MaterialButton, so swapping them would still compile.
      return new ItemListHorizontalBinding((ConstraintLayout) rootView, leftButton, rightButton,
          moreImage, headerLayout, recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
