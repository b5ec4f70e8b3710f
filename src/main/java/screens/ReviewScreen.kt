/*
 * Builds a ReviewFragment for navigation, passing the review id as its only argument.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.injection.generated.ReviewFragment
import com.github.terrakok.cicerone.androidx.Creator

class ReviewScreen(private val reviewId: Long) : Creator<FragmentFactory, Fragment> {
    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putLong("reviewId", reviewId)
        val fragment: Fragment = ReviewFragment()
        fragment.arguments = bundle
        return fragment
    }
}
