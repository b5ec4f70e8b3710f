package app.ui.adapter2

import android.view.ViewGroup
import androidx.fragment.app.t0_2

@Suppress("unused")
object ParentContextInflater : Function1<ViewGroup, Any> {
	/**
	 * The result is typed as Any, so the caller must cast it back.
	 */
	override fun invoke(p1: ViewGroup): Any = t0_2.d(p1, "parent", "from(parent.context)")
}
