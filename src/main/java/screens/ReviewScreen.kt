package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.injection.generated.ReviewFragment
import f4.b_2

class ReviewScreen(private val reviewId: Long) : b_2<w_2, Fragment> {
    override fun f(factory: w_2): Fragment {
        val bundle = Bundle()
        // Always written with no sentinel check, so any Long, 0 included, is passed as is.
        bundle.putLong("reviewId", reviewId)
        val fragment: Fragment = ReviewFragment()
        fragment.arguments = bundle
        return fragment
    }
}
