package ru.zenvavo.ui.reader

import app.listener.f
import h9.c_2
import kotlin.jvm.internal.Lambda
import util.dpToPx

object GuideBalloonStyle : Lambda<Unit>(1), Function1<f.a_2, Unit> {

    override fun invoke(builder: f.a_2) {
        // Both values are 8 dp converted to pixels at the current density.
        builder.G = c_2(8F.dpToPx(), 8F.dpToPx())
    }
}
