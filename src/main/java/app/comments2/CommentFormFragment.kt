/*
 * Fragment for writing or editing a comment, optionally showing the comment being replied to or a
 * yes/no toggle stored in the view model's isLiked flag. Tapping send hands the edit text's
 * content to the view model's send. The view model's isSending LiveData swaps the send button for
 * a progress indicator. Its events channel delivers either toasts or a SendEvent, which is
 * returned through the router under tagKey before the screen closes. Each pause also sends Unit
 * under that same key, and after recreation onActivityCreated re-tints the spans restored into the
 * edit text.
 */
package app.comments2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import app.html.spans.HtmlConverter
import app.navigation.findRouter
import app.text.spans.BracketSpan
import app.text.spans.TapBracketSpan
import app.text.spans.ToggleClickSpan
import app.ui.ItemBinder
import app.ui.binding.CommentFormBinding
import images.ImageLoader
import app.util.ThemeUtils
import app.util.ToastUtils
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ru.mangalib.lite.R
import ui.util.BackPressHandler

class CommentFormFragment : BaseInjectedFragment<CommentFormBinding>(), BackPressHandler, ItemBinder {

    /**
     * Scoped to this fragment, so isLiked, comment and editComment survive configuration changes
     * while the fragment stays on the back stack.
     */
    private val viewModel: CommentFormViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-null bundle means recreation, when the edit text has restored its own text and
        // spans.
        if (savedInstanceState != null) {
            val editText = binding.editText
            val text = editText.text
            if (!text.isNullOrEmpty()) {
                // Restored spans keep stale colors, so re-tint them from the current theme
                val textColor by lazy {
                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
                }
                val accentColor by lazy {
                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)
                }
                val spoilerBackgroundColor by lazy {
                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorSpoilerBackground)
                }
                // Every CharacterStyle span over the whole text is visited, and types not listed
                // in the when are left unchanged.
                editText.text!!.getSpans(0, editText.text!!.length, CharacterStyle::class.java).forEach {
                    // The first matching branch wins, so a span that matches more than one listed
                    // type gets only that branch's colors.
                    when (it) {
                        is ToggleClickSpan -> {
                            it.activeColor = textColor
                            it.backgroundColor = spoilerBackgroundColor
                        }
                        is TapBracketSpan -> {
                            it.textColor = accentColor
                            it.backgroundColor = spoilerBackgroundColor
                        }
                        is BracketSpan -> {
                            it.tintColor = accentColor
                            it.textColor = spoilerBackgroundColor
                        }
                    }
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommentFormBinding {
        val view = inflater.inflate(R.layout.fragment_comment_form, container, false)
        // Every listed view is required; the first missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The app bar, bottom layout and linearLayout are only checked for presence and are not
        // stored in the binding.
        findRequired<AppBarLayout>(R.id.appbar)
        val buttonSend = findRequired<MaterialButton>(R.id.button_send)
        val editText = findRequired<LibEditText>(R.id.editText)
        val editorToolbar = findRequired<EditorToolbarView>(R.id.editorToolbar)
        val imageView = findRequired<ShapeableImageView>(R.id.imageView)
        findRequired<LinearLayout>(R.id.layout_bottom)
        val layoutComment = findRequired<LinearLayout>(R.id.layout_comment)
        val layoutPin = findRequired<LinearLayout>(R.id.layout_pin)
        val layoutPinComment = findRequired<LinearLayout>(R.id.layout_pin_comment)
        val layoutPinnedBy = findRequired<LinearLayout>(R.id.layout_pinned_by)
        findRequired<LinearLayout>(R.id.linearLayout)
        val progressBar = findRequired<CircularProgressIndicator>(R.id.progressBar)
        val textViewComment = findRequired<TextView>(R.id.textView_comment)
        val textViewPin = findRequired<TextView>(R.id.textView_pin)
        val textViewPinnedBy = findRequired<TextView>(R.id.textView_pinned_by)
        val textViewUsername = findRequired<TextView>(R.id.textView_username)
        val toolbar = findRequired<MaterialToolbar>(R.id.toolbar)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        return CommentFormBinding(
            view as ConstraintLayout,
            buttonSend, editText, editorToolbar, imageView, layoutComment,
            layoutPin, layoutPinComment, layoutPinnedBy, progressBar,
            textViewComment, textViewPin, textViewPinnedBy, textViewUsername, toolbar
        )
    }

    /**
     * Suppressed because a touch listener is set on the edit text.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Keeps the toolbar below the top inset and lifts the whole form by the bottom inset that
        // setupInsets reports.
        setupInsets(binding.root) { _, windowInsets, bottomInset ->
            binding.toolbar.updateLayoutParams<MarginLayoutParams> {
                topMargin = windowInsets.top
            }
            binding.root.updateLayoutParams<MarginLayoutParams> {
                bottomMargin = bottomInset
            }
        }
        viewModel.isSending.observe(viewLifecycleOwner) { isSending: Boolean ->
            binding.run {
                // Invisible rather than gone, so the button keeps its space while the progress
                // indicator shows.
                buttonSend.isInvisible = isSending
                progressBar.isGone = !isSending
            }
        }
        // Converted once, outside the repeating block, so each restart of collection reads the
        // same channel.
        val errorsFlow = viewModel.events.receiveAsFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collection running until the view is destroyed, including while the
            // fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                errorsFlow.collect { event ->
                    when (event) {
                        is Toast -> ToastUtils.showToast(this@CommentFormFragment, event)
                        is CommentFormViewModel.SendEvent -> {
                            // The result goes out before exit so it is delivered under tagKey
                            // while this screen is still on the stack.
                            findRouter().sendResult(viewModel.tagKey, event)
                            findRouter().exit()
                        }
                    }
                }
            }
        }

        binding.run {
            toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
            toolbar.setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
            toolbar.setNavigationOnClickListener {
                findRouter().exit()
            }
            // The pin-comment row is never shown on this screen.
            layoutPinComment.isGone = true
            // The reply preview appears only when there is a comment to answer.
            layoutComment.isGone = viewModel.comment == null
            if (viewModel.comment != null) {
                val comment = viewModel.comment!!
                toolbar.setTitle(R.string.response_to_comment)
                val converter = HtmlConverter(requireContext(), true)
                // These two tags lose their handlers in this converter, so the preview does not
                // get their handling.
                converter.tagHandlers.remove("br")
                converter.tagHandlers.remove("blockquote")
                val user = comment.author
                textViewUsername.text = user.username
                textViewComment.text = converter.fromHtml(comment.content)
                // Lets links and other clickable spans in the preview react to taps.
                textViewComment.movementMethod = LinkMovementMethod.getInstance()
                // Without an avatar the image view keeps whatever the layout gives it.
                if (user.avatar != null) {
                    ImageLoader.load(user.avatar!!, imageView)
                }
            } else {
                // With no comment to answer, the toggle is shown and its initial state is drawn
                // before any tap.
                updateStatus()
                layoutPin.setOnClickListener {
                    viewModel.isLiked = !viewModel.isLiked
                    updateStatus()
                }
                // Both rows flip the same flag, so a tap on either one gives the same result.
                layoutPinnedBy.setOnClickListener {
                    viewModel.isLiked = !viewModel.isLiked
                    updateStatus()
                }
            }
            // Touches on the edit text go to SpanTouchListener, which is given the whole binding.
            val touchListener = SpanTouchListener(binding)
            editText.setOnTouchListener(touchListener)
            // Edit mode prefills the text from the edited comment's HTML, and null content is
            // treated as no text.
            if (viewModel.editComment != null) {
                val converter = HtmlConverter(requireContext(), true)
                editText.setText(converter.fromHtml(viewModel.editComment?.content.orEmpty()))
            }
            viewModel.run {
                buttonSend.text = getString(R.string.save)
                // Passes the live Editable at the moment of the tap and relies on the edit text's
                // text being non-null.
                buttonSend.setOnClickListener { send(editText.text!!) }
            }
            editText.run {
                requestFocus()
                // Each time the edit text gains focus, the toggle display is redrawn from the view
                // model.
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) updateStatus()
                }
                // Connects the formatting toolbar to this edit text.
                editorToolbar = binding.editorToolbar
            }
        }
    }

    /**
     * Redraws the toggle from isLiked: true gives "yes" with full opacity, and false gives "no"
     * with alpha 0.4 on the pinned-by row.
     */
    fun updateStatus() {
        binding.textViewPin.text = getString(if (viewModel.isLiked) R.string.yes else R.string.no)
        binding.layoutPinnedBy.alpha = (if (viewModel.isLiked) 1.0f else 0.4f)
        viewModel.run {
            binding.textViewPinnedBy.text = getString(R.string.your_name)
        }
    }

    /**
     * Sets scale animations for entering, exiting and the two pop directions of this screen's
     * transaction.
     */
    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        transaction.setCustomAnimations(R.anim.scale_in, R.anim.scale_out, R.anim.scale_in_close, R.anim.scale_out_close)
    }

    /**
     * Nothing is held by bind, so there is nothing to release.
     */
    override fun unbind() {}

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one that follows exit, and sends Unit under the key
        // that a SendEvent also uses.
        findRouter().sendResult(viewModel.tagKey, Unit)
    }

    /**
     * Closes the screen and returns true to report the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        findRouter().exit()
        return true
    }

}
