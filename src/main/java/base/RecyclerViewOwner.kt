package base

import androidx.recyclerview.widget.RecyclerView

/** A pager page with a list, which its tab scrolls to the top when reselected. */
interface RecyclerViewOwner {
    val recyclerView: RecyclerView
}
