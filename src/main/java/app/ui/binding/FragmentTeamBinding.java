/*
 * Holds typed references to the views of the fragment_team layout, so callers reach them without
 * repeated lookups. A caller either calls inflate, which builds the view tree and hands it to
 * bind, or calls bind on a tree it already has. bind fetches each view by id once and passes the
 * layout_team subtree on to TeamLayoutBinding.bind, keeping that result as a nested binding. All
 * references are final and set only through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import ru.mangalib.lite.R;

/**
 * The team page (fragment_team): header, the counters and members strip of team_layout, the
 * tabs and the container their pages go in.
 */
public final class FragmentTeamBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView textViewName;
  @NonNull public final MaterialButton buttonSubscribe;
  @NonNull public final TeamLayoutBinding layoutTeam;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final FrameLayout fragmentContainerView;

  private FragmentTeamBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView imageView, @NonNull TextView textViewName,
      @NonNull MaterialButton buttonSubscribe, @NonNull TeamLayoutBinding layoutTeam,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout fragmentContainerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imageView = imageView;
    this.textViewName = textViewName;
    this.buttonSubscribe = buttonSubscribe;
    this.layoutTeam = layoutTeam;
    this.tabLayout = tabLayout;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that it still supplies the LayoutParams for
    // the new root; adding the root is done separately, and only when asked.
    View root = inflater.inflate(R.layout.fragment_team, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so bind expects a tree whose top view is one; each child
    // is fetched with findViewById starting from that root.
    return new FragmentTeamBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.toolbar),
        rootView.findViewById(R.id.imageView),
        rootView.findViewById(R.id.textView_name),
        rootView.findViewById(R.id.button_subscribe),
        TeamLayoutBinding.bind(rootView.findViewById(R.id.layout_team)),
        rootView.findViewById(R.id.tabLayout),
        rootView.findViewById(R.id.fragmentContainerView));
  }
}
