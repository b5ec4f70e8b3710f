package ru.mangalib.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout;

public final class ReaderPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ReaderPageLayout contentView;

  /** The same page view as the paged reader's page holder names it (it casts it to ReaderPageLayout). */
  @NonNull
  public final FrameLayout pageLayout;

  public ReaderPageBinding(@NonNull FrameLayout rootView, @NonNull ReaderPageLayout contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.pageLayout = contentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentView;
      // The page view is the row itself: the pager's tap filter and page lookups take the row as the page.
      ReaderPageLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      return new ReaderPageBinding((FrameLayout) rootView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
