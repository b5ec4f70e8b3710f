/*
 * Fills a comment row from its CommentItem on every bind: the optional relation line, author, HTML
 * content, date, avatar, vote score and collapse state. The last step posts ButtonExpandUpdater,
 * so the expand button is decided after the text has been laid out with the new maxLines.
 */
package app.comments

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import app.html.spans.HtmlConverter
import app.comments.CommentState.CommentItem
import app.ui.binding.ItemUserCommentBinding
import app.util.ThemeUtils
import images.ImageLoader
import app.util.Formats
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.CollectionRelation
import ru.zenvavo.client.model.relation.MediaRelation
import ru.mangalib.lite.R

/** @see ItemUserCommentBinding*/
internal class CommentBinder(
    val adapterBinding: AdapterDelegateViewBindingViewHolder<CommentItem, ItemUserCommentBinding>,
    val commentActions: HtmlConverter
) : (List<Any>) -> Unit {

    /**
     * The payload list is ignored; every bind rewrites all of these views, so a recycled holder
     * keeps nothing from its previous item.
     */
    override fun invoke(it: List<Any>) {
        with(adapterBinding) {
            binding.apply {
                // With a null relation the line is hidden and its old text is left untouched.
                textViewRelation.isVisible = item.relation != null
                if (item.relation != null) {
                    // Only collection relations get a trailing colon on the prefix; chapter and
                    // media relations use the title_type string as is.
                    val prefix = if (item.relation is CollectionRelation) getString(R.string.collection) + ":"
                    else getString(R.string.title_type)
                    val relationText = when (item.relation) {
                        is ChapterRelation -> (item.relation as ChapterRelation).media.name
                        is MediaRelation -> (item.relation as MediaRelation).media.name
                        is CollectionRelation -> (item.relation as CollectionRelation).collection.name
                        else -> null
                    }
                    val volumeAndChapter = if (item.relation is ChapterRelation) {
                        val chapter = (item.relation as ChapterRelation).chapter
                        getString(R.string.volume_chapter, chapter.volume, chapter.number)
                    } else null
                    // Text is the prefix, a space and the relation name; chapters then add " - "
                    // and the volume/chapter string.
                    val fullText = StringBuilder("$prefix $relationText").also {
                        volumeAndChapter?.let { text -> it.append(" - $text") }
                    }.toString()
                    val span = SpannableStringBuilder(fullText)
                    // Secondary color covers the prefix plus the following space, so a 6-character
                    // prefix colors indexes 0 to 7, end exclusive.
                    span.setSpan(
                        ForegroundColorSpan(
                            ThemeUtils.resolveThemeAttr(
                                context,
                                R.attr.textColorSecondary
                            )
                        ), 0, prefix.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    if (volumeAndChapter != null) {
                        // Colors the separator after the name. With prefix length 6 and name
                        // length 4 the range is 11 to 13, which covers the space and the dash
                        // before the chapter text.
                        span.setSpan(
                            ForegroundColorSpan(
                                ThemeUtils.resolveThemeAttr(
                                    context,
                                    R.attr.textColorSecondary
                                )
                            ),
                            prefix.length + (relationText?.length ?: 0) + 1,
                            prefix.length + (relationText?.length ?: 0) + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    textViewRelation.text = span
                }
                // Highlighted rows show delete instead of report, so exactly one of the two
                // buttons is visible.
                buttonDelete.isVisible = item.highlighted
                buttonReport.isVisible = !item.highlighted
                textViewUsername.text = item.comment.author.username
                val span = commentActions.fromHtml(item.comment.content)
                textViewComment.text = span
                textViewDate.text = Formats.date(item.comment.date)
                // ImageLoader.load runs once per bind: with the avatar URL, or with null when
                // there is none.
                item.comment.author.avatar?.let { url ->
                    ImageLoader.load(url, imageView)
                }
                if (item.comment.author.avatar == null) ImageLoader.load(null, imageView)
                // vote must be non-null; a comment without one throws NullPointerException here.
                with(item.comment.vote!!) {
                    val votes = upvotes - downvotes
                    // Net score picks the color: 3 up and 5 down gives -2, shown in red; 0 uses
                    // the secondary text color.
                    val attr = when {
                        votes > 0 -> R.attr.green
                        votes < 0 -> R.attr.red
                        else -> R.attr.textColorSecondary
                    }
                    val color = ThemeUtils.resolveThemeAttr(context, attr)
                    textViewVotes.setTextColor(color)
                    textViewVotes.text = votes.toString()
                }
                // Collapsed rows are capped at 6 lines, the same threshold ButtonExpandUpdater
                // checks.
                textViewComment.maxLines = if (item.expanded) Int.MAX_VALUE else 6
                val text = getString(if (item.expanded) R.string.collapse else R.string.show_in_full)
                buttonExpand.text = text
                // Posted so the updater reads lineCount only after the pending layout of the new
                // text and maxLines.
                textViewComment.post { ButtonExpandUpdater(adapterBinding).invoke() }
            }
        }
    }
}
