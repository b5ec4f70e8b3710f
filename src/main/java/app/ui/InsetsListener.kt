package app.ui

import android.view.View
import g0.e_2
import n0.t_2
import n0.z0_2

internal class InsetsListener(
    private val owner: BaseFragment<*>,
    private val block: (view: View, insets: e_2, paddingBottom: Int) -> Unit
): t_2 {
    override fun l(v: View, insets: z0_2): z0_2 {
        BaseFragment.applyWindowInsets(owner, block, v, insets)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
