package ui.reader

import android.view.MotionEvent

/** What a reader's touch views report to the reader screen: every touch, and confirmed single taps. */
interface ReaderCallbacks {
    fun onTouch(event: MotionEvent)
    fun onSingleTap(e: MotionEvent)
}
