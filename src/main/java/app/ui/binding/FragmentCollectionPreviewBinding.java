/*
 * Collects the toolbar, list, progress bar and bottom-bar controls of the
 * fragment_collection_preview layout behind one object. inflate creates the layout against a
 * parent without attaching it, and bind fills every field with a plain findViewById from the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.mangalib.lite.R;

/**
 * The collection page: toolbar, the collection's rows and the bottom bar with votes, copy,
 * comments and bookmark.
 */
public final class FragmentCollectionPreviewBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * None of these fields is annotated or checked, so any id missing from the layout leaves its
   * field null instead of failing at bind time.
   */
  public final MaterialToolbar toolbar;

  public final RecyclerView recyclerView;

  public final ProgressBar progressBar;

  public final MaterialButton buttonVoteUp;

  public final TextView textViewVotes;

  public final MaterialButton buttonVoteDown;

  public final MaterialButton buttonCopy;

  public final MaterialButton buttonComments;

  public final MaterialButton buttonBookmark;

  public FragmentCollectionPreviewBinding(LinearLayout rootView, MaterialToolbar toolbar,
      RecyclerView recyclerView, ProgressBar progressBar, MaterialButton buttonVoteUp,
      TextView textViewVotes, MaterialButton buttonVoteDown, MaterialButton buttonCopy,
      MaterialButton buttonComments, MaterialButton buttonBookmark) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.buttonVoteUp = buttonVoteUp;
    this.textViewVotes = textViewVotes;
    this.buttonVoteDown = buttonVoteDown;
    this.buttonCopy = buttonCopy;
    this.buttonComments = buttonComments;
    this.buttonBookmark = buttonBookmark;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag: the root is never added to parent, so the caller must place it;
   * parent may be null.
   */
  public static FragmentCollectionPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.fragment_collection_preview, parent, false);
    return bind(root);
  }

  public static FragmentCollectionPreviewBinding bind(View root) {
    // findViewById can also match the root itself, and it returns null for absent ids without
    // throwing. Only the cast to LinearLayout can fail here, with ClassCastException for another
    // root type.
    return new FragmentCollectionPreviewBinding((LinearLayout) root,
        root.findViewById(R.id.toolbar),
        root.findViewById(R.id.recyclerView),
        root.findViewById(R.id.progressBar),
        root.findViewById(R.id.button_vote_up),
        root.findViewById(R.id.textView_votes),
        root.findViewById(R.id.button_vote_down),
        root.findViewById(R.id.button_copy),
        root.findViewById(R.id.button_comments),
        root.findViewById(R.id.button_bookmark));
  }
}
