package app.ui.colors

import android.text.Layout
import android.text.style.AlignmentSpan

/** A centred rich-text paragraph. */
class AlignCenterSpan : AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
