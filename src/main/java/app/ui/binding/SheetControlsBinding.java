/*
 * Inflates the controls sheet layout and binds its NestedScrollView root, a header LinearLayout,
 * another LinearLayout and a TextView. inflate checks the three children in a fixed order, throws
 * with the resource name of the first one missing and leaves attaching to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.internal.measurement.z0_2;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class SheetControlsBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final LinearLayout layoutHeader;

  public final LinearLayout linearLayout;

  public final TextView textView;

  public SheetControlsBinding(NestedScrollView rootView,
      LinearLayout layoutHeader, LinearLayout linearLayout,
      TextView textView) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.linearLayout = linearLayout;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static SheetControlsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.sheet_controls, parent, false);
    // Tracks the ID under check; with layout_header missing it keeps that value and linearLayout
    // is never looked up.
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = (LinearLayout) z0_2.G(R.id.layout_header, rootView);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) z0_2.G(R.id.linearLayout, rootView);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) z0_2.G(R.id.textView, rootView);
      if (textView == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast; any other root type throws
      // ClassCastException.
      return new SheetControlsBinding((NestedScrollView) rootView, layoutHeader, linearLayout,
          textView);
    }
    // Builds the message from the ID name, for example one ending in package:id/textView when only
    // the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
