/*
 * Lists the people of one role from the parent fragment's title details as tappable text rows
 * under a header naming the role. The rows are built once when the view is bound, not updated
 * later.
 */
package person.viewmodel

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetControlsBinding
import app.ui.comments.MultiClickListener
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import persons.CastSection.PersonRole
import ru.mangalib.lite.R
import ru.zenvavo.ui.preview.person.Person
import ui.preview.PreviewViewModel

/**
 * Every person of one role (argument "personType", a PersonRole ordinal) of the title page's title:
 * its authors, artists or publishers. A tap opens the person's page and closes the sheet.
 */
class PersonsSheetFragment : BaseBottomSheetFragment<SheetControlsBinding>() {

    /**
     * Scoped to the parent fragment, so this sheet must be its child to share the loaded details.
     */
    private val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * A missing argument reads as 0, the first role; a number outside the roles throws.
     */
    private val role by lazy { PersonRole.entries[requireArguments().getInt("personType")] }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SheetControlsBinding =
        SheetControlsBinding.inflate(inflater, container)

    override fun isWrapHeight(): Boolean = true

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val media = viewModel.details.value
        // A null details value or role list gives an empty list, so the loop below adds nothing
        // and only the header shows. The combined role reads the authors alone.
        val persons: List<Person> = when (role) {
            PersonRole.AUTHOR, PersonRole.AUTHOR_AND_ARTIST -> media?.authors
            PersonRole.ARTIST -> media?.artists
            PersonRole.PUBLISHER -> media?.publishers
        }.orEmpty()
        binding.textView.text = getString(
            when (role) {
                PersonRole.AUTHOR -> R.string.authors
                PersonRole.AUTHOR_AND_ARTIST -> R.string.author_and_artist
                PersonRole.ARTIST -> R.string.artists
                PersonRole.PUBLISHER -> R.string.publishers
            }
        )
        binding.layoutHeader.setOnClickListener { dismiss() }
        // Resolved once and shared by every row.
        val textColor = requireContext().resolveThemeAttr(R.attr.textColor)
        persons.forEach { person ->
            binding.linearLayout.addView(TextView(requireContext()).apply {
                // Full width and 48dp high, so each name is a fixed-size tap target.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPxInt)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16.dpToPxInt, 0, 16.dpToPxInt, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(textColor)
                text = person.name
                setOnClickListener(MultiClickListener(this@PersonsSheetFragment, 4, person))
            })
        }
    }
}
