package com.google.android.material.datepicker

import android.view.View
import reader.comments.ClickListener

/**
 * The app's click lambdas merged into one listener, chosen by kind; target must be the type its
 * kind casts to.
 */
class q(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // The settings button of a reader page's comments header.
            21 -> (target as ClickListener).onClick()
        }
    }
}
