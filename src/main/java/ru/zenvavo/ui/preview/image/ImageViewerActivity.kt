/*
 * Shows a full-screen pager of images given as URL strings in the launching intent, starting at a
 * chosen position. Each page is inflated by the inner adapter, loaded with Glide and tracked in
 * two position-keyed maps. A load listener fills the attacher map, and the system-bar inset
 * callback pads the stored image views. One shared value animator fades the root in on create and
 * can fade it out and finish the activity, optionally with a scale animation on the pager.
 * IntentFactory writes the three extras under the same keys the lazy properties read.
 */
package ru.zenvavo.ui.preview.image

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.viewpager.widget.PagerAdapter
import ui.animation.Interpolators
import app.ui.BaseActivity
import com.bumptech.glide.Glide
import app.ui.binding.ActivityImageViewerBinding
import app.ui.binding.ItemImageBinding
import app.util.withAlphaFactor
import viewer.ImageAttacher
import viewer.ImagePageListener
import kotlin.math.roundToInt

class ImageViewerActivity : BaseActivity<ActivityImageViewerBinding>() {
    @Suppress("UNCHECKED_CAST")
    private val urls by lazy {
        val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("urls", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("urls") as? ArrayList<*>
        }
        extra as ArrayList<String>
    }

    val initialPos by lazy { intent.getIntExtra("initialPos", 0) }
    val animateScale by lazy { intent.getBooleanExtra("animateScale", false) }
    /**
     * Created on first use and reused by every animateVisibility call, so its listeners are reset
     * each time.
     */
    private val animator by lazy(AnimatorFactory)
    private var pagerAdapter: ImagePagerAdapter? = null
    /**
     * Remembered so pages created after the last inset callback still get the bottom padding.
     */
    private var bottomInset = 0

    /**
     * Every live attacher is destroyed and the map emptied, and false is returned in every case,
     * including when the adapter is null.
     */
    override fun canNavigateBack(): Boolean {
        pagerAdapter.let {
            it?.attachers?.forEach { (_, attacher) -> attacher.destroy() }
            it?.attachers?.clear()
            return false
        }
    }

    @SuppressLint("SourceLockedOrientationActivity", "SetTextI18n")
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // With this flag, touches outside the window's bounds go to the windows behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        setBindingView(ActivityImageViewerBinding.inflate(layoutInflater))
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setOverlayAlpha(1.0f)
        // The decor no longer fits system windows, so insets are applied by hand to the close
        // button, the counter and every existing page.
        binding.root.listenInsets(WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            binding.viewpager.post {
                pagerAdapter?.imageViews?.values?.forEach { it.updatePadding(bottom = insets.bottom) }
            }
            bottomInset = insets.bottom
            binding.buttonClose.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
            binding.textView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
        }

        // The root starts fully transparent so the fade-in below runs from 0 to 1.
        binding.root.alpha = 0.0f
        animateVisibility(true, animateScale)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        pagerAdapter = ImagePagerAdapter(this, urls)
        binding.viewpager.adapter = pagerAdapter
        binding.viewpager.currentItem = initialPos
        binding.viewpager.addOnPageChangeListener(ImagePageListener(this))
        binding.textView.isVisible = urls.size > 1
        // The counter is 1-based: initialPos 2 with five URLs shows "3 / 5".
        binding.textView.text = "${initialPos + 1} / ${urls.size}"
        binding.textView.setTextColor(withAlphaFactor(0.5f, Color.WHITE))
        // An alpha of 204 out of 255 gives the close icon about 80% opacity.
        binding.buttonClose.iconTint = ColorStateList.valueOf(Color.WHITE).withAlpha(204)
        binding.buttonClose.setOnClickListener { finish() }
    }

    /**
     * Left empty, so configuration changes get no handling here.
     */
    override fun applyConfiguration(config: Configuration) {}

    fun setOverlayAlpha(alpha: Float) {
        // The factor is scaled to 0..255. For example, 0.5 gives 127.5, which rounds to 128.
        binding.root.background.alpha = (255 * alpha).roundToInt()
        binding.buttonClose.alpha = alpha
        binding.textView.alpha = alpha
    }

    override fun onDestroy() {
        // Clearing the adapter makes a late inset callback's safe calls do nothing.
        pagerAdapter = null
        super.onDestroy()
    }

    inner class ImagePagerAdapter(
        val context: Context,
        val urls: List<String>
    ) : PagerAdapter() {

        /**
         * Filled by ImageLoadListener after a successful load and emptied per page in destroyItem
         * or all at once in canNavigateBack.
         */
        val attachers = HashMap<Int, ImageAttacher>()
        val imageViews = HashMap<Int, ImageView>()

        override fun getCount(): Int {
            return urls.size
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context)
            // The page is inflated without a parent and added to the container just below.
            val binding = ItemImageBinding.inflate(inflater)
            val imageLayout = binding.root
            val image = binding.imageView
            container.addView(imageLayout)

            // Uses the latest known bottom inset; later inset changes reach this view through
            // imageViews.
            image.setPadding(
                image.paddingLeft,
                image.paddingTop,
                image.paddingRight,
                bottomInset
            )
            binding.container.background = ColorDrawable(Color.TRANSPARENT)
            Glide.with(image.context).load(urls[position])
                .listener(
                    ImageLoadListener(
                        this@ImageViewerActivity,
                        image,
                        imageLayout,
                        this,
                        position
                    )
                )
                .into(image)
            imageViews[position] = image
            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // The attacher exists only if the image finished loading, so remove may return null.
            attachers.remove(position)?.destroy()
            imageViews.remove(position)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page root itself, so identity with the view identifies
            // the page.
            return view == obj
        }
    }

    /**
     * A call made while the shared animator runs is ignored, so a hide request during the fade-in
     * is dropped.
     */
    fun animateVisibility(show: Boolean, withScale: Boolean) {
        if (animator.isRunning) return
        // Listeners from an earlier call are removed so a past hide cannot finish the activity
        // after a later show.
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.setFloatValues(if (show) 0f else 1f, if (show) 1f else 0f)
        animator.addUpdateListener {
            binding.root.alpha = it.animatedValue as Float
        }
        if (!show) {
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = finish()
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }
        animator.start()
        // Cancels any previous scale so the new one starts from its own values.
        binding.viewpager.clearAnimation()
        if (withScale) {
            // Showing scales the pager from 0.75 to 1 and hiding from 1 to 0.75, about its centre;
            // fillAfter keeps the final scale.
            val fromToValue = if (show) 0.75f else 1f
            val toFromValue = if (show) 1f else 0.75f
            binding.viewpager.startAnimation(ScaleAnimation(
                fromToValue,
                toFromValue,
                fromToValue,
                toFromValue,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
                .apply {
                    interpolator = Interpolators.standard
                    duration = 300L
                    fillAfter = true
                })
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Gives the fade the same interpolator and 300ms duration as the scale animation.
     */
    private object AnimatorFactory : () -> ValueAnimator {
        override fun invoke(): ValueAnimator {
            return ValueAnimator().apply {
                interpolator = Interpolators.standard
                duration = 300L
            }
        }
    }

    object IntentFactory {
        fun createIntent(
            context: Context,
            urls: ArrayList<String>,
            initialPos: Int,
            animateScale: Boolean
        ): Intent = Intent(context, ImageViewerActivity::class.java).apply {
            putExtra("urls", urls)
            putExtra("initialPos", initialPos)
            putExtra("animateScale", animateScale)
        }
    }
}
