/*
 * Inflates a CommentInputLayoutBinding under the given parent, taking the same (LayoutInflater,
 * ViewGroup) arguments as the other layout factories here.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CommentInputLayoutBinding

object FooterLayoutInflater : Function2<LayoutInflater, ViewGroup, CommentInputLayoutBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): CommentInputLayoutBinding = CommentInputLayoutBinding.inflate(
        layoutInflater,
        parent
    )
}
