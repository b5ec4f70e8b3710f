/*
 * Sets up each end-of-chapter page holder: like button, back and more buttons, an inline banner
 * and gesture wiring. It then registers a ChapterEndBinder for per-item binding. The companion
 * method redraws the like state from the bound item and can be called again whenever the item
 * changes. The fragment is taken twice so that one object can act as both the lifecycle owner and
 * the gesture listener. The activity is kept only as a ChapterCallback.
 */
package app.reader.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.animation.Animator
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.listener.ClickHandler
import app.reader.adapter.ReaderItem
import app.ui.binding.ChapterTitlePagerBinding
import app.ui.comments.MultiClickListener
import app.util.animateOnTouch
import app.util.bindEnabled
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ui.animation.Interpolators
import ui.reader.ChapterCallback
import ui.reader.ReaderCallbacks
import com.yandex.mobile.ads.common.AdRequest
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R

class CommentLikeDelegate(
    lifecycleOwner: PagerFragment,
    gestureListener: PagerFragment,
    readerActivity: ReaderActivity,
    private val hidden: Boolean,
) : (AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitlePagerBinding>) -> Unit {
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner
    private val gestureListener: ReaderCallbacks = gestureListener
    private val readerActivity: ChapterCallback = readerActivity

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitlePagerBinding>) {
        // Each holder gets its own loading flag, shared by the click listener and the enabled
        // binding so the button stays disabled while a like request is running.
        val likeLoading = MutableLiveData(false)

        holder.binding.apply {
            buttonLike.visibility = if (!hidden) View.VISIBLE else View.GONE
            buttonLike.bindEnabled(likeLoading, lifecycleOwner)
            buttonLike.setOnClickListener(
                LikeClickListener(
                    readerActivity,
                    holder,
                    likeLoading,
                    0
                )
            )

            linearLayoutBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // With the like button hidden, the back block sits 80 dp from the top instead of
                // 60 dp, taking up the freed space.
                topMargin = (if (hidden) 80 else 60).dpToPxInt()
            }
            frameLayoutBack.apply {
                animateOnTouch(0.97f)
                setOnClickListener(
                    MultiClickListener(
                        holder,
                        readerActivity
                    )
                )
            }
            buttonMore.setOnClickListener(
                ClickHandler(
                    holder,
                    14,
                    readerActivity
                )
            )

            val adRequest = AdRequest.Builder().build()
            bannerAdView.apply {
                setAdUnitId("YOUR_AD_UNIT_ID")
                // root.width is 0 before the first layout, in which case BannerSizes uses the
                // screen width. includeIcon=true makes the banner half the screen height.
                val adSize = BannerSizes.createBannerSize(
                    holder.context,
                    root.width,
                    includeIcon = true
                )
                setAdSize(adSize)
                loadAd(adRequest)
            }

            buttonLike.animateOnTouch(0.97f)
            pageView.readerGestureListener = gestureListener
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // Registers the per-bind step; everything above runs once per holder creation, not once
        // per item.
        holder.bind(ChapterEndBinder(holder, hidden, readerActivity))
    }

    companion object {
        /**
         * Shows the read count in the thanks text and draws the heart from totalCount. Only a
         * value of exactly 1 gives the solid red heart and a pulse; any other value gives the
         * outlined heart in the text colour with no animation.
         */
        @JvmStatic
        fun bindLikeState(holder: AdapterDelegateViewBindingViewHolder<ReaderItem.ChapterItem, ChapterTitlePagerBinding>) {
            val b = holder.binding
            b.thanksText.text = holder.context.getString(R.string.thanked, holder.item.readCount)
            b.likeIcon.run {
                // Stops any earlier animation so a repeated call does not stack effects on the
                // icon.
                clearAnimation()
                setImageResource(if (holder.item.totalCount == 1) R.drawable.ic_heart_solid else R.drawable.ic_heart_regular)
                imageTintList = ColorStateList.valueOf(
                    holder.context.resolveThemeAttr(if (holder.item.totalCount == 1) R.attr.red else R.attr.textColor)
                )
                if (holder.item.totalCount == 1) {
                    val listener = object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationCancel(animation: Animator) = Unit
                        // The view's animator is shared by all later animate() calls, so the
                        // listener is removed first; otherwise the scale-back animation would end
                        // by calling this method again.
                        override fun onAnimationEnd(animation: Animator) {
                            animate().setListener(null)
                            animate().scaleX(1f).scaleY(1f).setInterpolator(Interpolators.standard)
                                .setDuration(250)
                                .start()
                        }
                    }.also { animate().setListener(it) }
                    // The pulse grows to 1.35x over 200 ms, and the listener above then shrinks it
                    // back to 1x over 250 ms.
                    animate().scaleX(1.35f).scaleY(1.35f).setInterpolator(Interpolators.standard)
                        .setDuration(200).start()
                }
            }
        }
    }
}
