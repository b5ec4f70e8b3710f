/*
 * Names each editor block kind by its JSON type label and pairs it with the model class a parsed
 * block becomes.
 */
package richtext

import app.model.content.Attachment
import app.model.content.Blockquote
import app.model.content.Gallery
import app.model.content.HardBreak
import app.model.content.HorizontalRule
import app.model.content.IndexedBlock
import app.model.content.JsonBlock
import app.model.content.JsonItem
import app.model.content.ListBlock
import kotlin.reflect.KClass

/**
 * Classes repeat, so a search by class in declaration order gets PARAGRAPH for JsonBlock and
 * ORDERED_LIST for ListBlock.
 */
enum class BlockType(val label: String, val formatClass: KClass<*>) {
    TEXT("text", JsonItem::class),
    PARAGRAPH("paragraph", JsonBlock::class),
    IMAGE("image", Attachment::class),
    GALLERY("gallery", Gallery::class),
    DOC("doc", JsonBlock::class),
    HORIZONTAL_RULE("horizontalRule", HorizontalRule::class),
    HARD_BREAK("hardBreak", HardBreak::class),
    BLOCKQUOTE("blockquote", Blockquote::class),
    LIST_ITEM("listItem", IndexedBlock::class),
    ORDERED_LIST("orderedList", ListBlock::class),
    BULLET_LIST("bulletList", ListBlock::class);

    companion object Lookup {
        /**
         * Case-insensitive match, so "Paragraph" finds PARAGRAPH; an unknown label gives null.
         */
        fun fromLabel(s: String): BlockType? = values().firstOrNull { it.label.equals(s, ignoreCase = true) }
    }
}
