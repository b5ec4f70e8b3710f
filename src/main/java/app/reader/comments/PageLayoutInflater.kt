/*
 * Inflates a FragmentReaderWebtoonBinding, the page layout whose recyclerView the page holders in
 * this package work on.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FragmentReaderWebtoonBinding

object PageLayoutInflater : Function2<LayoutInflater, ViewGroup, FragmentReaderWebtoonBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ) = FragmentReaderWebtoonBinding.inflate(layoutInflater, parent)
}
