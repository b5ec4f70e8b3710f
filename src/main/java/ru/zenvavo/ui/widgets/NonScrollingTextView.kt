package ru.zenvavo.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NonScrollingTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A single instance, so the removals in reattachWatcher and afterTextChanged target the
     * watcher that was registered.
     */
    private val watcher by lazy { TextWatcherImpl() }

    var onTextChanged: (() -> Unit)? = null
    var onPostTextChanged: (() -> Unit)? = null

    /**
     * Prevents the view from scrolling its content.
     */
    override fun scrollTo(x: Int, y: Int) {}

    /**
     * Registers the watcher again; it unregisters itself after the next text change.
     */
    fun reattachWatcher() {
        // Removing first keeps at most one registration, so repeated calls still fire the
        // callbacks only once per change.
        removeTextChangedListener(watcher)
        addTextChangedListener(watcher)
    }

    inner class TextWatcherImpl : TextWatcher {

        /**
         * Runs the callbacks once and then unregisters this watcher.
         */
        override fun afterTextChanged(s: Editable?) {
            onTextChanged?.invoke()
            // The watcher is unregistered between the two callbacks, so text edits made in
            // onPostTextChanged don't trigger it again.
            removeTextChangedListener(watcher)
            onPostTextChanged?.invoke()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

}
