/*
 * Fills a person row from its PersonItem on each call and ignores payloads. It sets the cover
 * image and the name, and takes the first components of the first two extraPairs entries as the
 * titles and subscribers texts.
 */
package app.ui.delegates2

import a9.a_2
import app.catalog.item.CatalogItem
import app.ui.binding.PersonItemBinding
import images.ImageLoader

class MangaSummaryBinder constructor(
    private val holder: a_2<CatalogItem.PersonItem, PersonItemBinding>
) : (List<*>) -> Unit {

    override fun invoke(payloads: List<*>) {
        holder.binding.run {
            val person = holder.item.person

            // A null cover clears the image view.
            person.cover?.also {
                ImageLoader.load(it, imageView)
            } ?: ImageLoader.load(null, imageView)

            titleText.text = person.name
            // A missing list or entry yields null text, which leaves the view empty.
            titlesText.text = person.extraPairs?.getOrNull(0)?.first?.toString()
            subscribersText.text = person.extraPairs?.getOrNull(1)?.first?.toString()
        }
    }

}
