package app.util

import android.view.View
import g0.e_2
import n0.t_2
import n0.z0_2

class InsetsListener(private val insetsType: Int, private val block: (View, e_2) -> Unit) :
    t_2 {
    override fun l(view: View, insets: z0_2): z0_2 {
        // Returns the received insets unchanged; block only reads the insetsType part.
        block(view, insets.a.g(insetsType))
        return insets
    }
}
