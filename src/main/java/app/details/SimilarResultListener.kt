/*
 * Handles the result of the media search opened from the details title. A returned Media becomes
 * the "media" argument of a new AddSimilarSheet, which is shown on the details fragment's parent
 * fragment manager. Results of any other type are ignored.
 */
package app.details

import android.os.Bundle
import com.github.terrakok.cicerone.ResultListener
import ui.preview.AddSimilarSheet
import ru.zenvavo.client.model.media.Media

class SimilarResultListener : ResultListener {
    val fragment: DetailsFragment

    constructor(fragment: DetailsFragment) {
        this.fragment = fragment
    }

    override fun onResult(result: Any) {
        if (result is Media) {
            val args = Bundle()
            args.putParcelable("media", result)
            val bottomSheet = AddSimilarSheet()
            bottomSheet.arguments = args
            bottomSheet.show(
                fragment.parentFragmentManager,
                "AddSimilarBottomSheet"
            )
        }
    }
}
