/*
 * Routes a click by an integer code fixed at construction and casts the stored instance to the
 * class that code expects. Codes 0, 3 and 6 forward to a chapter callback, a search callback and a
 * chip group. Code 1 opens review settings, 2 validates the review form and starts creating the
 * review, 4 asks to confirm avatar removal and 5 closes notification settings. Any other code
 * treats the instance as an ImageItemView, and a code paired with an instance of another class
 * throws ClassCastException on click.
 */
package app.reader.webtoon

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import bindings.ReviewSettingsBinding
import ui.reader.ChapterCallback
import cc.n0_2
import common.ImageLoader
import app.ui3.DialogsKt
import app.gallery.ImageItemView
import kotlin.jvm.internal.Ref
import ui.settings.notifications.NotificationSettingsFragment
import app.settings.ClearAvatarAction
import app.settings.EditInformationFragment
import app.review.CreateReviewCoroutine
import app.review.ReviewCreateFragment
import app.review.ReviewSettingsFragment
import app.review.ReviewTitlePairMapper
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.widgets.LibChipGroup
import search.SearchCallback
import app.util.ToastUtils

class ClickHandler(private val type: Int, private val instance: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (instance as ChapterCallback).onChapterActionClick()

            1 -> {
                val instance = instance as ReviewCreateFragment

                // Each click builds a new ReviewSettingsFragment with a bundle whose single entry
                // is isParameters set to true, under the tag ReviewSettingsSheet.
                val bundle = Bundle().apply {
                    putBoolean(
                        "isParameters",
                        true
                    )
                }
                ReviewSettingsFragment().apply {
                    Q2(bundle)
                }.X2(instance.Y1(), "ReviewSettingsSheet")
            }

            2 -> {
                val instance = instance as ReviewSettingsFragment

                // The form is read from the ReviewCreateFragment returned by N2, so that cast must
                // hold, and binding!! throws if that fragment's binding is null.
                val fragment = instance.N2() as ReviewCreateFragment

                val binding = fragment.binding!! as ReviewSettingsBinding

                // Sequence.map is lazy, so these flags are read only after toList has run the
                // mapper over every child of the grid.
                val emptyTitle = Ref.BooleanRef()
                val shortTitle = Ref.BooleanRef()

                val items = binding.gridLayout.children.map(
                    ReviewTitlePairMapper(
                        emptyTitle, shortTitle
                    )
                ).toList()

                // An empty criterion title is reported before a short one, and the review title is
                // checked only when neither flag is set.
                if (emptyTitle.element) {
                    ToastUtils.showFragmentToast(
                        fragment, Toast(
                            3,
                            "Поле «Название критерия» обязательно для заполнения."
                        )
                    )
                } else if (!shortTitle.element) {
                    val viewModel = fragment.viewModel
                    val title = binding.titleField.text?.toString()
                    val input = binding.formattingView.toJson()
                    val attachments = binding.formattingView.attachments

                    var validate = false

                    // A null or empty title shows one toast, one to three characters show another,
                    // and four or more pass, so "Good" validates while "Hi" does not.
                    if (title.isNullOrEmpty()) {
                        ImageLoader.sendEvent(
                            viewModel.authManager, Toast(
                                3,
                                "Поле «Заголовок» обязательно для заполнения."
                            )
                        )
                    } else if (title.length >= 4) {
                        validate = true
                    } else {
                        ImageLoader.sendEvent(
                            viewModel.authManager, Toast(
                                3,
                                "Количество символов в поле «Заголовок» должно быть не менее 4."
                            )
                        )
                    }

                    if (validate) {
                        // Drop repeated attachments, keeping their order
                        val uniqueAttachments = ArrayList<AttachmentData>()
                        // Equality is by equals; a null list yields an empty one, and [a, b, a]
                        // becomes [a, b].
                        if (attachments != null) {
                            for (attachment in attachments) {
                                if (!uniqueAttachments.contains(attachment)) {
                                    uniqueAttachments.add(attachment)
                                }
                            }
                        }
                        // Creation runs through launchWithProgress with isUploadingLiveData,
                        // carrying the title, the formatted body as JSON, the unique attachments
                        // and the mapped criteria.
                        viewModel.launchWithProgress(
                            viewModel.isUploadingLiveData,
                            n0_2.a,
                            1,
                            CreateReviewCoroutine(viewModel, title, input, uniqueAttachments, items, null))
                    }
                } else {
                    ToastUtils.showFragmentToast(
                        fragment,
                        Toast(
                            3,
                            "Количество символов в поле «Название критерия» должно быть не менее 3."
                        )
                    )
                }

                // R2 runs after every branch, whether validation passed or a toast was shown.
                instance.R2()
            }

            3 -> (instance as SearchCallback).onSearchActionClick()


            4 -> {
                val instance = instance as EditInformationFragment

                DialogsKt.showConfirmDialog(
                    instance.K2(),
                    "Вы уверены, что хотите удалить Аватар?",
                    0,
                    0,
                    null,
                    ClearAvatarAction(instance),
                    30)
            }

            5 -> {
                val instance = instance as NotificationSettingsFragment

                instance.closeScreen()
            }


            6 -> LibChipGroup.onGroupClick(instance as LibChipGroup)

            else -> {
                // Any code outside 0 to 6 lands here, and a null onOptionsClick makes the click do
                // nothing.
                val instance = instance as ImageItemView

                instance.onOptionsClick?.invoke(view, instance)
            }
        }
    }
}
