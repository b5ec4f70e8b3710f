/*
 * Fills an extended collection card's header from holder.item each time it is bound: margin, name,
 * date, counts and an optional rich-text description. The description view's visibility depends on
 * two fields. Its content is parsed later, in a runnable posted to the view, so no parsing happens
 * during the bind itself.
 */
package app.collections.ui

import android.view.ViewGroup
import app.util.ViewEffects
import app.ui.binding.CollectionHeaderBinding
import app.util.Formats
import org.json.JSONObject
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import richtext.RichTextFormatter

public class CollectionHeaderBinder(
    public val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.ExtendedCard, CollectionHeaderBinding>,
    public val richTextFormatter: RichTextFormatter
) : Function1<List<*>,Unit> {

    override fun invoke(paramList: List<*>) {
        val binding = holder.binding
        val item = binding.root
        val margin = item.getLayoutParams() as ViewGroup.MarginLayoutParams
        val pinned = holder.item.pinned
        // Pinned headers get a bottom gap of ViewEffects.dpToPxInt(8), and the others get none.
        val bottomMargin = if (pinned) {
            ViewEffects.dpToPxInt(8)
        } else {
            0
        }
        margin.bottomMargin = bottomMargin
        item.setLayoutParams(margin)
        val collection = holder.item.extendedCollection
        binding.textView.setText(collection.name)
        val textViewDate = binding.textViewDate
        textViewDate.setText(Formats.date(collection.updatedAt))
        binding.textViewCount.setText(collection.count.toString())
        binding.textViewViews.setText(collection.views.toString())
        val formattingViewDescription = binding.formattingViewDescription
        // 0 and 8 are View.VISIBLE and View.GONE. Together with the next line, the view shows only
        // when both description and summary are non-null.
        val visibility = if (collection.description != null) 0 else 8
        formattingViewDescription.setVisibility(visibility)
        // The API's description is held in summary (description holds the site id, CollectionRepository).
        if (collection.summary == null) formattingViewDescription.setVisibility(8)
        if (collection.description != null) {
            // a failure while posting the description is only logged
            runCatching {
                // The runnable reads the collection captured at bind time. If the summary is not
                // valid JSON or parseModel fails, setContent is skipped and the view keeps
                // whatever it showed before.
                formattingViewDescription.post {
                    // The description is the editor's JSON; images come from the collection's
                    // attachments.
                    val content = collection.summary?.let { s ->
                        runCatching { richTextFormatter.parseModel(JSONObject(s), collection.attachments) }
                            .onFailure { it.printStackTrace() }
                            .getOrNull()
                    }
                    if (content != null) formattingViewDescription.setContent(content, richTextFormatter)
                }
            }.exceptionOrNull()?.printStackTrace()
        }
    }
}
