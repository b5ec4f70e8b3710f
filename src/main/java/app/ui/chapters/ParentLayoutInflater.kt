package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.t0_2

/**
 * Same body as ParentFragmentInflater and ParentViewInflater; takes the inflater from the parent
 * view.
 */
internal object ParentLayoutInflater : (ViewGroup) -> LayoutInflater by {
    t0_2.d(it, "parent", "from(parent.context)")
}
