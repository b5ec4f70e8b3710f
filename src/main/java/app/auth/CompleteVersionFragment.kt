/*
 * Shows a full-screen page with an image, a more-details row and an optional back button.
 * newInstance writes the backButton flag into the arguments, and onBindingCreated reads it back,
 * defaulting to false, to show or hide the back button. createBinding checks every required view
 * and throws with the first missing view's resource name. The root is padded below the top inset.
 * Clicks on the details row go to a ClickDispatcher of kind 3 with this fragment as target.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.BaseFragment
import binding.CompleteVersionBinding
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R
import app.util.animateOnTouch

class CompleteVersionFragment : BaseFragment<CompleteVersionBinding>() {
    public override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): CompleteVersionBinding {
        val view = inflater.inflate(R.layout.fragment_complete_version, container, false)
        // id tracks the view being checked, so the error names the first missing view;
        // linearLayout7 is only checked for presence and is not kept.
        var id = R.id.button_back
        val buttonBack = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_back)
        if (buttonBack != null) {
            id = R.id.imageView
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            if (imageView != null) {
                id = R.id.layout_moreDetails
                val layoutMoreDetails = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_moreDetails)
                if (layoutMoreDetails != null) {
                    id = R.id.linearLayout7
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout7) != null) {
                        // The layout's root must be a ConstraintLayout, or the cast throws.
                        return CompleteVersionBinding(view as ConstraintLayout, buttonBack, imageView, layoutMoreDetails)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        // Missing arguments or a missing key both give false, which hides the back button.
        val back: Boolean = arguments?.getBoolean("backButton") ?: false
        val root = binding!!.root
        // Keep the content below the top inset.
        addInsetsListener(root, 7) { _, insets, _ ->
            val content: View = binding!!.root
            // The top padding is replaced rather than added to, so repeated inset passes do not
            // stack; a top inset of 24 px sets the top padding to 24 and leaves the other sides as
            // they were.
            content.setPadding(content.paddingLeft, insets.top, content.paddingRight, content.paddingBottom)
        }
        val b: CompleteVersionBinding = binding!!
        b.layoutMoreDetails.animateOnTouch(0.96f)
        b.buttonBack.animateOnTouch(0.96f)
        b.buttonBack.visibility =
            if (back) {
                View.VISIBLE
            } else {
                View.GONE
            }
        val activity = requireActivity()
        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(activity).load(R.drawable.anime_1).into(b.imageView)
        // The back button goes through the activity's back dispatcher, so it gets the same
        // handling as a system back press.
        b.buttonBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        b.layoutMoreDetails.setOnClickListener(app.ui.dispatch.ClickDispatcher(3, this))
    }

    object Factory {
        @kotlin.jvm.JvmStatic
        fun newInstance(backButton: Boolean): CompleteVersionFragment {
            val bundle: Bundle = Bundle()
            // When backButton is false the bundle stays empty, and the read in onBindingCreated
            // falls back to false, which gives the same result.
            if (backButton) {
                bundle.putBoolean("backButton", true)
            }
            val fragment: CompleteVersionFragment = CompleteVersionFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
