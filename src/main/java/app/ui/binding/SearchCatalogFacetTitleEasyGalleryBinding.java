/*
 * Binds the search_catalog_facet_title_easy_gallery layout and exposes only its LinearLayout root;
 * bind looks up no children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class SearchCatalogFacetTitleEasyGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public SearchCatalogFacetTitleEasyGalleryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCatalogFacetTitleEasyGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCatalogFacetTitleEasyGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // If a parent is given, it only supplies layout params here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.search_catalog_facet_title_easy_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCatalogFacetTitleEasyGalleryBinding bind(@NonNull View rootView) {
    // The only check is for a null root. The cast after it throws ClassCastException if the root
    // is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SearchCatalogFacetTitleEasyGalleryBinding((LinearLayout) rootView);
  }
}
