package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.ui.BaseBottomSheetFragment
import ru.mangalib.lite.R

/**
 * One FAQ article in a bottom sheet (comments, reviews, the reader and the personalisation
 * screen open it with "articleSlug"). The article is an FAQContentFragment in the sheet, which
 * shares this sheet's FaqViewModel; the vote buttons reach the same view model through it.
 */
class FaqBottomSheet : BaseBottomSheetFragment<ViewBinding>() {

    val viewModel: FaqViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val frame = FrameLayout(inflater.context).apply { id = R.id.fragmentContainerView }
        return ViewBinding { frame }
    }

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // A recreated sheet keeps the content fragment the fragment manager restored.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainerView) == null) {
            childFragmentManager.commit {
                add(R.id.fragmentContainerView, FAQContentFragment().apply { arguments = this@FaqBottomSheet.arguments })
            }
        }
    }
}
