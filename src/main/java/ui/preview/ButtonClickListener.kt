/*
 * Handles clicks on preview buttons: one type shows labels, and any other opens an options menu.
 * The menu always has a share item, plus four editing and download items for media that can be
 * edited and is not read-only. The selected item's id picks the action: a share chooser with a
 * site link, an in-app site page, or a download sheet or complete-version prompt. The options
 * button stays highlighted while the popup is open and is reset on dismiss.
 */
package ui.preview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ShareCompat
import app.client.AppManager
import app.ui.binding.FragmentPreviewBinding
import app.ui.sheet.MenuView
import app.ui3.showCompleteVersion
import app.ui3.showPopupMenu
import app.util.dpToPxInt
import app.util.openLinkInApp
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

/**
 * owner supplies the view model, binding and fragment state read on each click; type is fixed per
 * listener and chooses which button behaviour runs.
 */
class ButtonClickListener(private val owner: PreviewFragment, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        with(owner) {
            when (type) {
                // Type 0 is the labels button; every other value opens the options menu.
                0 -> showLabels()
                else -> {
                    // Clicks are ignored unless the fragment is attached and resumed and has
                    // loaded details, so getString, requireContext and the binding are usable
                    // below.
                    if (isAdded && isResumed && viewModel.details.value != null) {
                        val items = buildList {
                            add(
                                MenuItem(
                                    getString(R.string.share),
                                    R.drawable.ic_share
                                )
                            )

                            // Order matters: the popup reports ids by position, so these four must
                            // stay after share to map to ids 1 to 4.
                            if (viewModel.canEdit() && !viewModel.isReadOnly()) {
                                add(
                                    MenuItem(
                                        getString(R.string.edit_chapters),
                                        R.drawable.ic_list
                                    )
                                )

                                add(
                                    MenuItem(
                                        getString(R.string.add_chapters),
                                        R.drawable.ic_square_plus
                                    )
                                )

                                add(
                                    MenuItem(
                                        getString(R.string.edit_title),
                                        R.drawable.ic_square_pen
                                    )
                                )

                                add(
                                    MenuItem(
                                        getString(R.string.download_media),
                                        R.drawable.ic_download
                                    )
                                )
                            }
                        }

                        // Sizes are converted from dp so the menu scales with screen density.
                        val menuView = MenuView(requireContext()).apply {
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the
                            // height fitted to the items.
                            layoutParams = LinearLayout.LayoutParams(-1, -2)
                            setItems(items)
                            textSize = 14f
                            itemHeight = dpToPxInt(38)
                            itemHorizontalPadding = dpToPxInt(14)
                            iconSize = dpToPxInt(15)
                            setPadding(
                                dpToPxInt(4),
                                dpToPxInt(6),
                                dpToPxInt(4),
                                dpToPxInt(6)
                            )
                            addItemViews()
                        }

                        // Stops the progress animation and clears the button's view animation
                        // before the popup opens.
                        progressAnimator?.cancel()

                        val popupBinding = binding as FragmentPreviewBinding

                        popupBinding.buttonOptions.clearAnimation()

                        // Full foreground alpha marks the button as pressed while the menu is
                        // shown; interceptDismiss sets it back to 0.
                        popupBinding.buttonOptions.foreground.alpha = 0xff
                        // configureMenuItems places the prepared view and configureWindow wires
                        // selection; every selection runs its action and then dismisses the popup.
                        showPopupMenu(
                            popupBinding.buttonOptions,
                            xOverlap = 0,
                            margin = -dpToPxInt(12),
                            configureMenuItems = {
                                addView(menuView)
                            },
                            configureWindow = {
                                menuView.onItemSelected = { id ->
                                    // Ids follow the order in which the menu items were added
                                    when (id) {
                                        0 -> {
                                            // The path is built from the media's model and slug,
                                            // so model manga and slug abc give /manga/abc, which
                                            // is then appended to the site base and /ru.
                                            val read: String = "/" + viewModel.media.model + "/" + viewModel.media.slugUrl
                                            val string2 = "https://test-front.site.example/ru" + read

                                            val context = requireActivity()
                                            val intent = Intent().setAction(Intent.ACTION_SEND)
                                            // The calling package and activity are written under
                                            // both the androidx key and the legacy support-library
                                            // key, so receivers that read either key find them.
                                            intent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, context.packageName)
                                            intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                                            // Walks the ContextWrapper chain to the first
                                            // Activity; requireActivity already returns an
                                            // Activity, so the first pass stops there.
                                            var ctx: Context? = context
                                            var componentActivity: Activity? = null
                                            while (ctx is ContextWrapper) {
                                                if (ctx is Activity) {
                                                    componentActivity = ctx
                                                    break
                                                }
                                                ctx = (ctx as ContextWrapper).baseContext
                                            }
                                            if (componentActivity != null) {
                                                val componentName = componentActivity.componentName
                                                intent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, componentName)
                                                intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                                            }

                                            intent.setType("text/plain")

                                            val title = getString(R.string.share)
                                            // The link goes as plain text; any stream, clip data
                                            // and read-URI grant are cleared because nothing is
                                            // attached.
                                            intent.putExtra(Intent.EXTRA_TEXT, string2 as CharSequence)
                                            intent.action = Intent.ACTION_SEND
                                            intent.removeExtra(Intent.EXTRA_STREAM)
                                            intent.clipData = null
                                            intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                                            // Wrapping the intent in a chooser asks the user for a
                                            // target each time, with the share string as its
                                            // title.
                                            context.startActivity(Intent.createChooser(intent, title))
                                        }
                                        // Ids 1 to 3 open the same path with /chapter,
                                        // /add-chapter or /edit inside the app through
                                        // openLinkInApp.
                                        1 -> {
                                            val link: Uri =
                                                Uri.parse("https://test-front.site.example" + "/ru" + "/" + viewModel.media.model + "/" + viewModel.media.slugUrl + "/chapter")
                                            requireContext().openLinkInApp(link)
                                        }
                                        2 -> {
                                            val link: Uri =
                                                Uri.parse("https://test-front.site.example" + "/ru" + "/" + viewModel.media.model + "/" + viewModel.media.slugUrl + "/add-chapter")
                                            requireContext().openLinkInApp(link)
                                        }
                                        3 -> {
                                            val link: Uri =
                                                Uri.parse("https://test-front.site.example" + "/ru" + "/" + viewModel.media.model + "/" + viewModel.media.slugUrl + "/edit")
                                            requireContext().openLinkInApp(link)
                                        }
                                        4 -> {
                                            // Selection happens after the click, so attachment is
                                            // checked again before childFragmentManager is used.
                                            if (isAdded) {
                                                // Allowed media get the complete-version prompt; all
                                                // others get the download bottom sheet, tagged so
                                                // the fragment manager can find it.
                                                if (AppManager.isMediaAllowed(viewModel.media)) {
                                                    childFragmentManager.showCompleteVersion()
                                                } else {
                                                    DownloadBottomSheet().show(childFragmentManager, "DownloadBottomSheet")
                                                }
                                            }
                                        }
                                    }
                                    dismiss()
                                }
                            },
                            interceptDismiss = {
                                (this@with.binding as FragmentPreviewBinding?)?.buttonOptions?.foreground?.alpha = 0x00
                            }
                        )
                    }
                }
            }
        }
    }
}
