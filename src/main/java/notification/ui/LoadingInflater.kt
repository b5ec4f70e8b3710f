/*
 * Inflates an ErrorItemBinding with the parent's layout params but leaves it unattached.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ErrorItemBinding

val LoadingInflater = { inflater: LayoutInflater, parent: ViewGroup ->
    ErrorItemBinding.inflate(inflater, parent, false)
}
