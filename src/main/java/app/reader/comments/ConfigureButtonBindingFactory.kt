package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ConfigureButtonBinding

/**
 * Inflates the comments-off row whose configure button ConfigureButtonBinder wires; the parent
 * only supplies layout params.
 */
object ConfigureButtonBindingFactory : (LayoutInflater, ViewGroup) -> ConfigureButtonBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ConfigureButtonBinding =
        ConfigureButtonBinding.inflate(layoutInflater, parent, false)
}
