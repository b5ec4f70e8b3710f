/*
 * A single shared function object that sets up a Balloon builder so its overlay highlight is a
 * rectangle with 8 dp rounded corners.
 */
package ru.zenvavo.ui.reader

import com.skydoves.balloon.Balloon
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import kotlin.jvm.internal.Lambda
import app.util.dpToPx

object GuideBalloonStyle : Lambda<Unit>(1), Function1<Balloon.Builder, Unit> {

    override fun invoke(builder: Balloon.Builder) {
        builder.overlayShape = BalloonOverlayRoundRect(8F.dpToPx(), 8F.dpToPx())
    }
}
