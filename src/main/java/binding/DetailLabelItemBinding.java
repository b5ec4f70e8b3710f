/*
 * Holds the views of the detail_label_item layout, a LinearLayout root with one TextView, and
 * builds that holder by inflating the layout or from a view already inflated. Both inflate
 * overloads end in bind, which finds the child by id and throws when it is absent, so a holder is
 * only returned with its field set.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class DetailLabelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewEng;

  public DetailLabelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewEng) {
    this.rootView = rootView;
    this.textViewEng = textViewEng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the inflater give root layout params from parent
    // without adding it; attaching is done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.detail_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLabelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_eng;
      TextView textViewEng = ViewBindings.findChildViewById(rootView, id);
      if (textViewEng == null) {
        break missingId;
      }

      return new DetailLabelItemBinding((LinearLayout) rootView, textViewEng);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
