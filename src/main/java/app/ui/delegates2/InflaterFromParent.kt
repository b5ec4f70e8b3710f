package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.t0_2

/**
 * A stateless singleton, so every delegate can share one instance.
 */
object InflaterFromParent : (ViewGroup) -> LayoutInflater {

    override operator fun invoke(parent: ViewGroup): LayoutInflater {
        return t0_2.d(parent, "parent", "from(parent.context)")
    }
}
