/*
 * Sets up the chapter item of the webtoon reader, with a like button, back and preview actions, an
 * inline banner ad and team links. invoke runs as an adapter delegate's setup block, once per view
 * holder. It wires click listeners to the ChapterCallback and loads the ad unless ads are
 * disabled, leaving per-item work to TeamLinksBinder through bind. bindLikeState is called
 * separately to show the item's count and heart icon, and it pulses the heart when totalCount is
 * 1.
 */
package app.reader.webtoon

import android.animation.Animator
import android.content.res.ColorStateList
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.reader.adapter.ReaderItem
import app.reader.comments.LikeClickListener
import app.ui.binding.ChapterTitleBinding
import app.util.addRippleAnimator
import app.util.animateOnTouch
import app.util.bindEnabled
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest
import kotlin.math.roundToInt
import ru.zenvavo.ui.reader.viewer.webtoon.WebtoonFragment
import ru.mangalib.lite.R
import ui.animation.Interpolators
import ui.reader.ChapterCallback

class PageLikeDelegate(
    fragment: WebtoonFragment,
    private val likeListener: ChapterCallback,
    private val adsDisabled: Boolean,
) : (AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitleBinding>) -> Unit {

    private val lifecycleOwner = fragment as LifecycleOwner

    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitleBinding>): Unit = with(scope) {
        // Each holder gets its own flag, starting false, shared by the enabled binding and the
        // click listener.
        val liked = MutableLiveData(false)

        // The ads flag hides the like button together with the banner.
        binding.bannerAdView.isVisible = !adsDisabled
        binding.buttonLike.isVisible = !adsDisabled

        binding.buttonLike.bindEnabled(liked, lifecycleOwner)

        binding.buttonLike.setOnClickListener(
            LikeClickListener(
                likeListener,
                scope,
                liked,
                1
            )
        )

        binding.frameLayoutBack.addRippleAnimator()
        binding.layoutBackToPreview.addRippleAnimator()

        binding.frameLayoutBack.setOnClickListener { likeListener.openChapter() }
        binding.layoutBackToPreview.setOnClickListener { likeListener.goToBack() }

        if (!adsDisabled) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            binding.bannerAdView.setAdUnitId("YOUR_AD_UNIT_ID")

            val context = context
            // For a 2200 px tall screen at density 2.75 this is 800 dp, so the banner height cap
            // below is 320 dp.
            val heightDp =
                (context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density).roundToInt()
            // Before layout the root width is 0, so the screen width stands in; either way it is
            // converted to dp below.
            val adWidthPx =
                if (binding.root.width == 0) context.resources.displayMetrics.widthPixels
                else binding.root.width

            // Banner spans the item width and takes at most 40% of the screen height
            binding.bannerAdView.setAdSize(
                BannerAdSize.inlineSize(
                    context,
                    (adWidthPx / context.resources.displayMetrics.density).roundToInt(),
                    (heightDp * 0.4f).toInt()
                )
            )

            binding.bannerAdView.loadAd(adRequest)
        }

        binding.buttonLike.animateOnTouch(0.97f)

        // Registering the binder through bind makes it run on every bind, while everything above
        // runs only when the holder is created.
        bind(TeamLinksBinder(this, adsDisabled, likeListener))
    }

    companion object {
        @JvmStatic
        fun AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitleBinding>.bindLikeState() {
            // The text shows item.readCount, while the icon, tint and animation depend only on
            // whether item.totalCount equals 1; clearAnimation first stops any running pulse.
            binding.likeCount.text = context.getString(R.string.thanked, item.readCount)
            binding.imageView.clearAnimation()
            binding.imageView.setImageResource(
                if (item.totalCount == 1) R.drawable.ic_heart_solid
                else R.drawable.ic_heart_regular
            )
            binding.imageView.setImageTintList(
                ColorStateList.valueOf(
                    context.resolveThemeAttr(
                        if (item.totalCount == 1) R.attr.red
                        else R.attr.textColor
                    )
                )
            )

            if (item.totalCount != 1) return

            val animator = binding.imageView.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .setInterpolator(Interpolators.standard)
                .setDuration(200L)
            // Scales up to 1.35 over 200 ms, then back to 1 over 250 ms from the end callback.
            animator.setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // animate() hands back the same animator for this view, so the listener
                        // must be removed or it would fire again when the scale-back ends and
                        // start it over, repeatedly.
                        animator.setListener(null)

                        binding.imageView.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(Interpolators.standard)
                            .setDuration(250L)
                            .start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            animator.start()
        }
    }
}
