/*
 * Shows the login screen: it pads the auth layout's root by the system-bar top inset and hands
 * login clicks to the host activity's OAuth start, while the activity-scoped MainViewModel's
 * authorized value switches between content and progress bar.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import ru.zenvavo.ui.main.MainViewModel
import app.ui.binding.FragmentAuthBinding
import app.util.animateOnTouch
import events.MainEventListener

class AuthFragment : InjectedFragment<ViewBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = FragmentAuthBinding.inflate(inflater, container, false)

    private val viewModel: MainViewModel by activityViewModels()

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; every emitted
        // value is passed to setLoading unchanged.
        viewModel.authorized.observe(viewLifecycleOwner, ::setLoading)
        with(binding as FragmentAuthBinding) {
            // The root keeps its other paddings and only takes the top inset.
            addInsetsListener(root, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
                (binding as FragmentAuthBinding).root.updatePadding(top = insets.top)
            }
        }
        with(binding as FragmentAuthBinding) {
            buttonLogin.animateOnTouch(0.97f)
            // Casting fails with ClassCastException if the host activity does not implement
            // MainEventListener.
            buttonLogin.setOnClickListener {
                (requireActivity() as MainEventListener).startOAuthLogin()
            }
        }
    }

    /**
     * Keeps the two views opposite: true hides the scroll content and shows the progress bar.
     */
    private fun setLoading(loading: Boolean) = with(binding as FragmentAuthBinding) {
        nestedScrollView.isVisible = !loading
        progressBar.isVisible = loading
    }
}
