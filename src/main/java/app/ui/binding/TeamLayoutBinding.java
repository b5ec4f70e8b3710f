/*
 * Binds the team layout: a LinearLayout root with content, likes, subscribers and titles
 * containers and a RecyclerView. inflate passes the inflated root to bind. bind resolves the five
 * children in order and builds the binding only if all exist; otherwise it throws with the
 * resource name of the first missing id. Nothing here sets an adapter or layout manager on the
 * RecyclerView, so that is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.mangalib.lite.R;

public final class TeamLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutLikes;

  @NonNull
  public final LinearLayout linearLayoutSubscribers;

  @NonNull
  public final LinearLayout linearLayoutTitles;

  /**
   * Looked up by the generic id recyclerView. findChildViewById returns the first match it meets
   * under the root, so a second view with the same id deeper in the tree would not be the one
   * bound.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public TeamLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutLikes, @NonNull LinearLayout linearLayoutSubscribers, @NonNull LinearLayout linearLayoutTitles, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutLikes = linearLayoutLikes;
    this.linearLayoutSubscribers = linearLayoutSubscribers;
    this.linearLayoutTitles = linearLayoutTitles;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent for layout params only; the returned view is always the layout root,
    // which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.team_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamLayoutBinding bind(@NonNull View rootView) {
    // Survives the labeled block so the failing id can be named after a break.
    int id;
    missingId: {
      // Lookup order is content, likes, subscribers, titles, then recyclerView. If several are
      // missing, the earliest in this order is the one reported.
      id = R.id.linearLayout_content;
      LinearLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_likes;
      LinearLayout linearLayoutLikes = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLikes == null) {
        break missingId;
      }

      id = R.id.linearLayout_subscribers;
      LinearLayout linearLayoutSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscribers == null) {
        break missingId;
      }

      id = R.id.linearLayout_titles;
      LinearLayout linearLayoutTitles = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTitles == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // ClassCastException here means the root of the bound view is not a LinearLayout.
      return new TeamLayoutBinding((LinearLayout) rootView, linearLayoutContent, linearLayoutLikes, linearLayoutSubscribers, linearLayoutTitles, recyclerView);
    }
    // The message carries the full resource name, for example ending in id/linearLayout_likes when
    // that container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
