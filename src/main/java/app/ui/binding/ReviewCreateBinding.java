package app.ui.binding;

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
import ru.zenvavo.ui.widgets.edittext.LibEditText;

public final class ReviewCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout criteriaContainer;

  @NonNull
  public final LibEditText editText;

  @NonNull
  public final TextView textViewLength;

  @NonNull
  public final LinearLayout criteriaList;

  public ReviewCreateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout criteriaContainer, @NonNull LibEditText editText, @NonNull TextView textViewLength) {
    this.rootView = rootView;
    this.criteriaContainer = criteriaContainer;
    this.editText = editText;
    this.textViewLength = textViewLength;
    this.criteriaList = rootView.findViewById(R.id.criteriaContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.review_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.criteriaContainer;
      LinearLayout criteriaContainer = ViewBindings.findChildViewById(rootView, id);
      if (criteriaContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      LibEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textViewLength;
      TextView textViewLength = ViewBindings.findChildViewById(rootView, id);
      if (textViewLength == null) {
        break missingId;
      }

      return new ReviewCreateBinding((LinearLayout) rootView, criteriaContainer, editText, textViewLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
