/*
 * Lets the user edit their profile: avatar, background image, nickname, gender status and about
 * text. A working copy of the user from MainViewModel's userState is kept in editedUser. Every
 * control writes its change into that copy and refreshes its own view, and the save button hands
 * the copy to updateInformation. Picked images go through a crop step, and the cropped URI
 * replaces the avatar or the location field, which this screen uses for the background. The views
 * read editedUser in onViewCreated, so its contents at that point decide what they first show.
 */
package app.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.EditInformationBinding
import images.loadImage
import kotlinx.coroutines.launch
import app.permission.PermissionRequester
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.R
import app.util.ThemeUtils
import utils.bindEnabledState
import utils.bindScaleOnPressVisibility
import com.canhub.cropper.CropImageContract

class EditInformationFragment : BaseSettingsFragment<EditInformationBinding>() {
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * The user instance last taken from userState. New emissions are compared against it so that
     * an equal re-emission does not reset edits.
     */
    private var cachedUser: LibUserExtended? = null
    /**
     * Working copy that every edit writes into and that save sends. While it is null, edits to
     * user fields and saving do nothing.
     */
    var editedUser: LibUserExtended? = null
    var lifecycleObserver: PermissionRequester? = null
    var pendingPopup: ListPopupWindow? = null

    /**
     * Picker results are handled by AvatarCropCallback, which is given this fragment.
     */
    val avatarPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AvatarCropCallback(this))

    private val backgroundPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CoverCropCallback(this))

    /** The system's photo picker, for images only. */
    internal fun imagePickIntent() =
        ActivityResultContracts.PickVisualMedia().createIntent(requireContext(), PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))

    /**
     * Crop result for the avatar. A null uriContent leaves the avatar unchanged; otherwise the
     * content URI string becomes the avatar and the avatar view is redrawn.
     */
    internal val avatarCropper = registerForActivityResult(CropImageContract()) { result ->
        val uri = result.uriContent
        if (uri != null) {
            editedUser?.avatar = uri.toString()
            configureAvatarView()
        }
    }

    /**
     * Same as the avatar cropper, but it writes the location field and redraws the background
     * view.
     */
    internal val backgroundCropper = registerForActivityResult(CropImageContract()) { result ->
        val uri = result.uriContent
        if (uri != null) {
            editedUser?.location = uri.toString()
            configureBackgroundView()
        }
    }

    /**
     * Looks up each required child view in turn, recording its id before each lookup. The first
     * lookup that returns null leaves the run block, and the recorded id then names the missing
     * view in the exception. layout_toolbar is only checked for presence and is not kept.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EditInformationBinding {
        val view = inflater.inflate(R.layout.fragment_edit_information, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported by name
        var id = R.id.appbar
        run {
            val appbar = ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: return@run
            id = R.id.button_delete_avatar
            val buttonDeleteAvatar = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = R.id.button_delete_background
            val buttonDeleteBackground = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = R.id.button_save
            val buttonSave = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = R.id.cardView_avatar
            val cardViewAvatar = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.cardView_background
            val cardViewBackground = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.cardView_gender
            val cardViewGender = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.cardView_nickname
            val cardViewNickname = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.editText
            val editText = ViewBindings.findChildViewById<EditText>(view, id) ?: return@run
            id = R.id.imageView_avatar
            val imageViewAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@run
            id = R.id.imageView_background
            val imageViewBackground = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@run
            id = R.id.layout_toolbar
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.textView_gender
            val textViewGender = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textView_nickname
            val textViewNickname = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id) ?: return@run
            // Reached only when every lookup succeeded. The root view must be a CoordinatorLayout
            // or this cast fails.
            return EditInformationBinding(
                view as CoordinatorLayout, appbar, buttonDeleteAvatar, buttonDeleteBackground, buttonSave,
                cardViewAvatar, cardViewBackground, cardViewGender, cardViewNickname, editText,
                imageViewAvatar, imageViewBackground, textViewGender, textViewNickname, toolbar
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the top system inset is applied, as top padding on the app bar, and its other
        // paddings are kept.
        doOnApplyWindowInsetsCompat(view, 7) { v, insets, padding ->
            binding.appbar.setPadding(binding.appbar.paddingLeft, insets.top, binding.appbar.paddingRight, binding.appbar.paddingBottom)
        }

        val navIconTint = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
        binding.toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
        binding.toolbar.setNavigationIconTint(navIconTint)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        val saveButton = binding.buttonSave
        // Ties the save button's enabled state to viewModel.refreshing for the lifetime of the
        // view.
        saveButton.bindEnabledState(viewModel.refreshing, viewLifecycleOwner, 0.5f)

        binding.textViewNickname.setText(editedUser?.username)
        // The status pair's second element is the label shown. If there is no user or no status,
        // the not-specified string is shown instead.
        val status = editedUser?.status?.second as String? ?: getString(R.string.not_specified)
        binding.textViewGender.setText(status)

        val about = editedUser?.about
        binding.editText.setText(about)

        saveButton.bindScaleOnPressVisibility(0.97f)
        // Clicks made before a user is loaded do nothing.
        saveButton.setOnClickListener { view ->
            viewModel.updateInformation(editedUser ?: return@setOnClickListener)
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each change writes the whole field text to about, so about follows the field while a
            // user is loaded.
            override fun afterTextChanged(s: Editable?) {
                editedUser?.about = s.toString()
            }
        })

        // The result of this picker goes to CoverCropCallback.
        binding.cardViewBackground.setOnClickListener { view ->
            backgroundPicker.launch(imagePickIntent())
        }

        binding.cardViewAvatar.setOnClickListener { view ->
            avatarPicker.launch(imagePickIntent())
        }

        // Clearing sets the field to null. configureAvatarView and configureBackgroundView treat
        // null like the placeholder: the image is removed and the delete button is hidden.
        binding.buttonDeleteAvatar.setOnClickListener { v -> ClearAvatarAction(this).invoke() }
        binding.buttonDeleteBackground.setOnClickListener { v -> ClearBackgroundAction(this).invoke() }

        // The dialog starts from the current edited nickname. Only OK applies the text; dismissing
        // the dialog leaves the nickname as it was.
        binding.cardViewNickname.setOnClickListener { v ->
            val input = EditText(requireContext())
            input.setText(editedUser?.username)
            MaterialAlertDialogBuilder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    NicknameChangeListener(this).invoke(input.text.toString())
                }
                .show()
        }

        binding.cardViewGender.setOnClickListener { view ->
            val dialogFragment = GenderPickerDialogFragment(onSelected = { newGender ->
                val genderValue = newGender
                if (genderValue != null) {
                    // The label is updated even when no user is loaded, although the status write
                    // below is then skipped.
                    binding.textViewGender.setText(genderValue)
                    // The stored id is the label's position in the picker's label list, so the
                    // third label gives 2. A label not in that list gives -1.
                    val genderId = GenderPickerDialogFragment.labels(requireContext()).indexOf(genderValue)
                    editedUser?.status = Pair(genderId, genderValue)
                }
            })
            dialogFragment.show(parentFragmentManager, "gender_picker")
        }

        // Sets the image views and delete buttons from editedUser as it stands when the view is
        // created.
        configureAvatarView()
        configureBackgroundView()
    }

    /**
     * Collects userState while the view lifecycle is at least CREATED, and starts collecting again
     * if the lifecycle drops below that state and returns.
     */
    override fun onViewInflated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val userState = viewModel.userState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                userState.collect { user ->
                    if (user != null && user != cachedUser) {
                        cachedUser = user
                        editedUser = user.copy()
                    }
                }
            }
        }
    }

    /** Sends the edited information; nothing happens before the user is loaded. */
    fun save() {
        viewModel.updateInformation(editedUser ?: return)
    }

    fun configureAvatarView() {
        val avatarUrl = editedUser?.avatar
        val shapeableImageView = binding.imageViewAvatar
        // A null URL and the placeholder avatar URL both count as no avatar. In either case the
        // image is cleared instead of loading the placeholder.
        if ((avatarUrl == null || avatarUrl == "https://static.example/static/images/placeholders/user_avatar.png").not()) {
            loadImage(avatarUrl!!, shapeableImageView)
        } else {
            shapeableImageView.setImageDrawable(null)
        }

        val deleteButton = binding.buttonDeleteAvatar
        // The same two cases hide the delete button, so it shows only when there is an avatar to
        // remove.
        deleteButton.setVisibility(
            if (avatarUrl != null && avatarUrl != "https://static.example/static/images/placeholders/user_avatar.png") View.VISIBLE else View.GONE
        )
    }

    fun configureBackgroundView() {
        val backgroundUrl = editedUser?.location
        val shapeableImageView = binding.imageViewBackground
        // Same rule as the avatar, applied to the location field with the background placeholder
        // URL.
        if ((backgroundUrl == null || backgroundUrl == "https://static.example/static/images/placeholders/background.jpeg").not()) {
            loadImage(backgroundUrl!!, shapeableImageView)
        } else {
            shapeableImageView.setImageDrawable(null)
        }

        val deleteButton = binding.buttonDeleteBackground
        deleteButton.setVisibility(
            if (backgroundUrl?.let { it != "https://static.example/static/images/placeholders/background.jpeg" } == true) View.VISIBLE else View.GONE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the working copy from the current userState value before the view exists. Both
        // values stay null if no user is loaded yet.
        cachedUser = viewModel.userState.value
        editedUser = cachedUser?.copy()
        // The requester is built on the activity's result registry and is registered as an
        // observer of this fragment's lifecycle.
        val requester = PermissionRequester(requireActivity().activityResultRegistry)
        lifecycleObserver = requester
        lifecycle.addObserver(requester)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the popup reference together with the view.
        pendingPopup = null
    }

    companion object {
        const val defaultIndex: Int = 0
    }

    /**
     * Invoked from the delete-avatar button. It writes null into the working copy and then redraws
     * the avatar view.
     */
    class ClearAvatarAction(val fragment: EditInformationFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.editedUser?.avatar = null
            fragment.configureAvatarView()
        }
    }

    /**
     * Invoked from the delete-background button. It writes null into location and then redraws the
     * background view.
     */
    class ClearBackgroundAction(val fragment: EditInformationFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.editedUser?.location = null
            fragment.configureBackgroundView()
        }
    }
}
