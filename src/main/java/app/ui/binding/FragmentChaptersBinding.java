/*
 * Holds typed references to the views of the chapters fragment layout so that callers can use
 * fields instead of repeated lookups. inflate creates the layout without attaching it and resolves
 * four required children one after another. It then either builds the binding or throws, naming
 * the first id whose result came back null. The app bar is looked up separately in the constructor
 * and is not required.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class FragmentChaptersBinding implements ViewBinding {

    public final LinearLayout root;

    public final MaterialButton buttonSort;

    public final MaterialButton buttonUp;

    public final RecyclerView recyclerView;

    public final RecyclerView recyclerViewBranches;

    public final AppBarLayout appBar;

    /**
     * All four children must already be non-null when this is called from inflate. appBar is the
     * only field resolved here: findViewById yields null when rootView has no R.id.appbar
     * descendant, so code using appBar must allow for null.
     */
    public FragmentChaptersBinding(LinearLayout rootView,
            MaterialButton buttonSort, MaterialButton buttonUp,
            RecyclerView recyclerView, RecyclerView recyclerViewBranches) {
        this.root = rootView;
        this.buttonSort = buttonSort;
        this.buttonUp = buttonUp;
        this.recyclerView = recyclerView;
        this.recyclerViewBranches = recyclerViewBranches;
        this.appBar = rootView.findViewById(R.id.appbar);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentChaptersBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent) {
        // attachToParent is false, so parent only supplies layout parameters. This class has no
        // overload that adds the root to parent, so the caller must attach it.
        View view = inflater.inflate(R.layout.fragment_chapters, parent, false);
        // id is overwritten before each lookup, so when a lookup returns null it still holds the
        // failing id. For example, if button_up fails, the message names button_up and
        // recyclerView is never looked up.
        int id = R.id.button_sort;
        MaterialButton buttonSort = (MaterialButton) z0_2.G(id, view);
        if (buttonSort != null) {
            id = R.id.button_up;
            MaterialButton buttonUp = (MaterialButton) z0_2.G(id, view);
            if (buttonUp != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) z0_2.G(id, view);
                if (recyclerView != null) {
                    id = R.id.recyclerView_branches;
                    RecyclerView recyclerViewBranches = (RecyclerView) z0_2.G(id, view);
                    if (recyclerViewBranches != null) {
                        // The cast assumes the layout root is a LinearLayout; any other root type
                        // throws ClassCastException here.
                        return new FragmentChaptersBinding((LinearLayout) view, buttonSort, buttonUp, recyclerView, recyclerViewBranches);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
