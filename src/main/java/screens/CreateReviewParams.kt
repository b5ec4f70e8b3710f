package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.review.ReviewCreateFragment
import app.reviews.ui.ReviewListSource
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.media.Media

/**
 * The review editor for media: a new review when reviewId is null, else the review with that id.
 * ReviewViewModel reads these arguments (the type by its ordinal).
 */
class CreateReviewParams(
    private val media: Media,
    private val reviewType: ReviewListSource.ReviewType,
    private val reviewId: Long? = null,
) : Creator<FragmentFactory, Fragment> {

    override fun create(argument: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putParcelable("media", media)
        bundle.putInt("reviewType", reviewType.ordinal)
        if (reviewId != null) {
            bundle.putLong("reviewId", reviewId)
        }
        val fragment: Fragment = ReviewCreateFragment()
        fragment.arguments = bundle
        return fragment
    }
}
