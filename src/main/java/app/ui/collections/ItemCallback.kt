package app.ui.collections

import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person

/** What the rows of a collection list and of the collection editor ask of their screen. */
interface ItemCallback {
    /** The button row under the blocks (adds a block). */
    fun onItemClick()

    /** Opens the choice of the collection's type. */
    fun selectType()

    /** The collection's name was edited. */
    fun onTextAction(text: String?)

    /** Adds a card to the block at [block]. */
    fun add(block: Int)

    /** The title of the block at [position] was edited on its row. */
    fun editBlockTitle(position: Int)

    fun removeBlock(position: Int)

    /** Moves the block at [from] to [to]. */
    fun moveBlock(from: Int, to: Int)

    fun removeCard(sortOrder: Int, model: Any)

    fun openMedia(media: Media)

    fun openPerson(person: Person)

    fun openCollection(collection: Collection)
}
