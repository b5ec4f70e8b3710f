package app.ui.colors

import android.text.Layout
import android.text.style.AlignmentSpan

/** A rich-text paragraph aligned to the right (the opposite side in right-to-left text). */
class AlignRightSpan : AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)
