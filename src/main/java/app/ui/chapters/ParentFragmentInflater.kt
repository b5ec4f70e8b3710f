package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.t0_2

/**
 * Same body as ParentLayoutInflater and ParentViewInflater; takes the inflater from the parent
 * view.
 */
internal object ParentFragmentInflater : (ViewGroup) -> LayoutInflater by {
    t0_2.d(it, "parent", "from(parent.context)")
}
