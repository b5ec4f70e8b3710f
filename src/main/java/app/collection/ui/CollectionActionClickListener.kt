/*
 * Handles clicks on the collection preview's action views, choosing behaviour by the action index
 * given at construction: 0 shows a balloon of vote counts above the votes text, and any other
 * value starts the copy-to-new-collection flow behind a confirmation dialog.
 */
package app.collection.ui

import android.view.View
import app.ui3.createInfoBalloon
import app.ui3.showConfirmDialog
import app.util.ToastUtils
import app.util.ViewEffects
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.mangalib.lite.R

class CollectionActionClickListener(
    private val fragment: CollectionPreviewFragment,
    private val collection: ExtendedCollection,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Both checkNotNull calls throw IllegalStateException if the collection has no
                // vote data yet or the fragment's binding is null; the balloon is offset by -8dp
                // and 14dp.
                fragment.requireContext().createInfoBalloon(
                    checkNotNull(collection.vote).formatCounts(),
                    lifecycleOwner = fragment
                ).showAlignTop(
                    checkNotNull(fragment.binding).textViewVotes,
                    -ViewEffects.dpToPxInt(8),
                    ViewEffects.dpToPxInt(14)
                )
            }
            else -> {
                // Without a known source the flow ends at a toast and no dialog is shown.
                if (!fragment.viewModel.hasKnownSource()) {
                    val text = fragment.getString(R.string.creation_collection_type_is_not_supported)
                    ToastUtils.showFragmentToast(fragment, Toast(2, text))
                    return
                }
                fragment.requireActivity().showConfirmDialog(
                    message = fragment.getString(R.string.copy_collection_content),
                    positiveButtonText = R.string.go_to_creation,
                    theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm,
                    onConfirm = CreateCollectionAction(collection, fragment)
                )
            }
        }
    }
}
