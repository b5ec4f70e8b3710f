/*
 * Gives access to a screen's AppBarLayout and its RecyclerView.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public interface ScrollableScreen {
    AppBarLayout getAppBarLayout();

    RecyclerView getRecyclerView();
}
