/*
 * Inflates an item layout whose root is a RecyclerView and exposes it both as the root and as
 * recyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import ru.mangalib.lite.R;

public final class RecyclerItemBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView recyclerView;

  public RecyclerItemBinding(RecyclerView rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static RecyclerItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_recyclerview, parent, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a RecyclerView, since no child is looked up; any other root type
    // throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    // Passing the same object twice makes getRoot and recyclerView return one view, so an adapter
    // set through either is set on both.
    return new RecyclerItemBinding(recyclerView, recyclerView);
  }
}
