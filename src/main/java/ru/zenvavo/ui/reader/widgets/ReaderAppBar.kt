/*
 * Builds the top bar of the reader by inflating the toolbar layout, collecting its five required
 * children into a ReaderAppBarBinding, and adding the toolbar as the only child. Getter properties
 * expose some of those children. If any lookup yields null, construction stops through
 * missingView. setVisibleAnimated changes visibility first and then, unless instant is set, plays
 * a slide from or to the top.
 */
package ru.zenvavo.ui.reader.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import app.ui.binding.ReaderAppBarBinding
import ru.mangalib.lite.R

@SuppressLint("ObjectAnimatorBinding")
class ReaderAppBar(
    context: Context,
    attrs: AttributeSet?
) : AppBarLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    val binding: ReaderAppBarBinding
    val root: MaterialToolbar get() = binding.root
    val infoView: LinearLayout get() = binding.layoutInfo
    val optionsButton: MaterialButton get() = binding.buttonOptions
    val reportButton: MaterialButton get() = binding.buttonReport

    init {
        // attachToRoot is false, so addView at the end of init adds the toolbar exactly once.
        // binding must be assigned before that call because root reads it.
        val view = LayoutInflater.from(context).inflate(R.layout.toolbar_reader, this, false)
        // Each result is cast to a nullable type, and a null result throws through missingView. A
        // layout that lacks one of these ids therefore fails during construction rather than when
        // the view is first used.
        val buttonOptions = z0_2.G(R.id.button_options, view) as MaterialButton?
            ?: missingView(view, R.id.button_options)
        val buttonReport = z0_2.G(R.id.button_report, view) as MaterialButton?
            ?: missingView(view, R.id.button_report)
        val layoutInfo = z0_2.G(R.id.layout_info, view) as LinearLayout?
            ?: missingView(view, R.id.layout_info)
        val textInfo = z0_2.G(R.id.textView_info, view) as TextView?
            ?: missingView(view, R.id.textView_info)
        val textTitle = z0_2.G(R.id.textView_title, view) as TextView?
            ?: missingView(view, R.id.textView_title)
        binding = ReaderAppBarBinding(
            (view as MaterialToolbar),
            buttonOptions,
            buttonReport,
            layoutInfo,
            textInfo,
            textTitle
        )
        addView(root)
    }

    fun setVisibleAnimated(isVisible: Boolean, instant: Boolean) {
        visibility = if (isVisible) VISIBLE else GONE
        if (!instant) {
            // Cancels any enter or exit animation that is still running, so a quick toggle starts
            // the new animation from a clean state.
            clearAnimation()
            val animation = AnimationUtils.loadAnimation(
                context,
                if (isVisible) R.anim.enter_from_top
                else R.anim.exit_to_top
            )
            startAnimation(animation)
        }
    }

    // Fails the same way a view binding does when the layout lacks a required child.
    private fun missingView(view: View, resId: Int): Nothing {
        // The full resource name makes the message readable; getResourceName throws instead if the
        // id is unknown.
        val resName = view.resources.getResourceName(resId)
        throw NullPointerException("Missing required view with ID: $resName")
    }
}
