/*
 * Returns a LayoutInflater from the given parent view's context.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup

val LabelInflater: (ViewGroup) -> LayoutInflater = { LayoutInflater.from(it.context) }
