/*
 * Binds the search_bar layout: a FrameLayout root wrapping one MaterialCardView with id
 * cardView_search. Both inflate overloads end in bind, which throws a NullPointerException with
 * that id's resource name if the card is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import ru.mangalib.lite.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardViewSearch;

  public SearchBarBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardViewSearch) {
    this.rootView = rootView;
    this.cardViewSearch = cardViewSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false means inflation alone never attaches the root. addView below does it, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the card is required. id is declared outside the block so the failure path can name
      // it.
      id = R.id.cardView_search;
      MaterialCardView cardViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearch == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException.
      return new SearchBarBinding((FrameLayout) rootView, cardViewSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
